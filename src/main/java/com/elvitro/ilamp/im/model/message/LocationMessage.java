/*
 * Wraps location message content. Latitude, longitude, point-of-interest text, base64 data, an
 * image URI and the content's extra are copied from the Rong LocationMessage after IMMessage has
 * copied the shared fields. They are exposed through getter and setter pairs and carried through a
 * Parcel after the base fields.
 */
package com.elvitro.ilamp.im.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

public class LocationMessage extends IMMessage {

    /**
     * Package-private, so other classes in this package can read or change these fields without
     * the accessors.
     */
    double mLat;
    double mLng;
    String mPoi;
    String mBase64;
    Uri mImgUri;
    /**
     * Shadows the base extra: getExtra and setExtra touch only this content-level value, never the
     * one IMMessage holds and parcels.
     */
    protected String extra;

    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLng() {
        return mLng;
    }

    public void setmLng(double mLng) {
        this.mLng = mLng;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Uri getmImgUri() {
        return mImgUri;
    }

    public void setmImgUri(Uri mImgUri) {
        this.mImgUri = mImgUri;
    }

    public String getmBase64() {
        return mBase64;
    }

    public void setmBase64(String mBase64) {
        this.mBase64 = mBase64;
    }

    public String getmPoi() {
        return mPoi;
    }

    public void setmPoi(String mPoi) {
        this.mPoi = mPoi;
    }


    /**
     * Expects io.rong.message.LocationMessage content, which is what IMMessage.from passes here;
     * any other content fails the cast.
     */
    LocationMessage(Message msg) {
        super(msg);
        final io.rong.message.LocationMessage content = (io.rong.message.LocationMessage) msg.getContent();
        mLat = content.getLat();
        mLng = content.getLng();
        mPoi = content.getPoi();
        mBase64 = content.getBase64();
        mImgUri = content.getImgUri();
        extra = content.getExtra();
    }

    @Override
    public String toString() {
        return "LocationMessage{" +
                "mLat=" + mLat +
                ", mLng=" + mLng +
                ", mPoi='" + mPoi + '\'' +
                ", mBase64='" + mBase64 + '\'' +
                ", mImgUri=" + mImgUri +
                ", extra='" + extra + '\'' +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    /**
     * Writes the base fields first through super, then the two doubles and the remaining fields in
     * the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLng);
        dest.writeString(this.mPoi);
        dest.writeString(this.mBase64);
        dest.writeParcelable(this.mImgUri, flags);
        dest.writeString(this.extra);
    }

    /**
     * Must mirror writeToParcel field for field. Because both coordinates are doubles, reading
     * mLng before mLat would swap them without any error.
     */
    protected LocationMessage(Parcel in) {
        super(in);
        this.mLat = in.readDouble();
        this.mLng = in.readDouble();
        this.mPoi = in.readString();
        this.mBase64 = in.readString();
        this.mImgUri = in.readParcelable(Uri.class.getClassLoader());
        this.extra = in.readString();
    }

    /**
     * Android uses it to recreate a LocationMessage from a Parcel.
     */
    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
