/*
 * Holds one demand as the server's JSON describes it, renaming the keys app_id, userPhone, name,
 * y, x and seekUrl to clearer field names, and carries it between screens as a Parcelable. The
 * Parcel constructor reads fields in the same order writeToParcel writes them, so a field added to
 * one must be added to the other at the same position. The content type crosses the parcel as its
 * enum ordinal, with -1 standing for null, and the picture list is rebuilt through the nested
 * SeekUrl's own CREATOR. Fields have no setters, so an instance is filled by deserialization or by
 * unparceling.
 */
package com.elvitro.ilamp.data.remote.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A demand shown to helpers (doraemonSeek_list), with where it was posted. Parcelable, as it
 * travels in map-marker extras, Intents and offer messages.
 */
public class ToHelp implements Parcelable {

    @SerializedName("app_id")
    private String primaryId;
    /**
     * Paging cursor.
     */
    private Integer did;
    @SerializedName("userPhone")
    private String phone;
    /**
     * Name of the service type.
     */
    @SerializedName("name")
    private String typeName;
    private String content;
    private ContentType contentType;
    private double deposit;
    private long createTime;
    /**
     * Same keys as doraemonSeek_save: y is the latitude, x the longitude.
     */
    @SerializedName("y")
    private double latitude;
    @SerializedName("x")
    private double longitude;
    @SerializedName("seekUrl")
    private List<SeekUrl> seekUrls;

    /**
     * Left empty for deserialization; fields stay at their defaults (null, 0) until filled.
     */
    public ToHelp() {
    }

    protected ToHelp(Parcel in) {
        primaryId = in.readString();
        // readValue pairs with writeValue in writeToParcel, so a null cursor comes back as null
        // rather than 0.
        did = (Integer) in.readValue(Integer.class.getClassLoader());
        phone = in.readString();
        typeName = in.readString();
        content = in.readString();
        int type = in.readInt();
        // A negative int is the null marker written by writeToParcel; any other value indexes
        // ContentType.values(), so reordering the enum's constants changes which constant a given
        // number restores.
        contentType = type < 0 ? null : ContentType.values()[type];
        deposit = in.readDouble();
        createTime = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Rebuilds each picture with SeekUrl.CREATOR; a list written as null comes back as null.
        seekUrls = in.createTypedArrayList(SeekUrl.CREATOR);
    }

    public static final Creator<ToHelp> CREATOR = new Creator<ToHelp>() {
        @Override
        public ToHelp createFromParcel(Parcel in) {
            return new ToHelp(in);
        }

        @Override
        public ToHelp[] newArray(int size) {
            return new ToHelp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field; a mismatch shifts every
        // later read.
        dest.writeString(primaryId);
        dest.writeValue(did);
        dest.writeString(phone);
        dest.writeString(typeName);
        dest.writeString(content);
        // Example: the constant with ordinal 2 is written as 2 and read back through values()[2];
        // a null type is written as -1.
        dest.writeInt(contentType == null ? -1 : contentType.ordinal());
        dest.writeDouble(deposit);
        dest.writeLong(createTime);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeTypedList(seekUrls);
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public Integer getDid() {
        return did;
    }

    public String getPhone() {
        return phone;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public double getDeposit() {
        return deposit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<SeekUrl> getSeekUrls() {
        return seekUrls;
    }

    @Override
    public String toString() {
        return "ToHelp{" +
                "primaryId='" + primaryId + '\'' +
                ", did=" + did +
                ", phone='" + phone + '\'' +
                ", typeName='" + typeName + '\'' +
                ", contentType=" + contentType +
                ", deposit=" + deposit +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    /**
     * One picture (or the video) of the demand.
     */
    public static class SeekUrl implements Parcelable {
        private String url;

        public SeekUrl() {
        }

        protected SeekUrl(Parcel in) {
            url = in.readString();
        }

        public static final Creator<SeekUrl> CREATOR = new Creator<SeekUrl>() {
            @Override
            public SeekUrl createFromParcel(Parcel in) {
                return new SeekUrl(in);
            }

            @Override
            public SeekUrl[] newArray(int size) {
                return new SeekUrl[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        public String getUrl() {
            return url;
        }
    }
}
