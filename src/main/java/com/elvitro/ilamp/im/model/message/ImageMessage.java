/*
 * Wraps image message content. The package-private constructor copies the thumbnail, local and
 * remote URIs, the upload flag, base64 data, the full-image flag and the content's extra from the
 * Rong ImageMessage, after IMMessage has copied the shared fields. The Parcel constructor and
 * writeToParcel carry these fields after the base fields.
 */
package com.elvitro.ilamp.im.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

public class ImageMessage extends IMMessage {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean upLoadExp = false;
    private String base64;
    private boolean isFull;
    /**
     * Shadows the base extra: getExtra returns this content-level value, while the superclass
     * still parcels its own.
     */
    protected String extra;

    /**
     * Reads in exactly the order writeToParcel writes, with the two booleans stored as single
     * bytes where any non-zero byte means true.
     */
    protected ImageMessage(Parcel in) {
        super(in);
        this.thumUri = in.readParcelable(Uri.class.getClassLoader());
        this.localUri = in.readParcelable(Uri.class.getClassLoader());
        this.remoteUri = in.readParcelable(Uri.class.getClassLoader());
        this.upLoadExp = in.readByte() != 0;
        this.base64 = in.readString();
        this.isFull = in.readByte() != 0;
        this.extra = in.readString();
    }

    /**
     * Needs io.rong.message.ImageMessage content; any other content type makes the cast throw
     * ClassCastException.
     */
    ImageMessage(Message msg) {
        super(msg);
        final io.rong.message.ImageMessage content = (io.rong.message.ImageMessage) msg.getContent();
        thumUri = content.getThumUri();
        localUri = content.getLocalUri();
        remoteUri = content.getRemoteUri();
        upLoadExp = content.isUpLoadExp();
        base64 = content.getBase64();
        isFull = content.isFull();
        extra = content.getExtra();
    }

    @Override
    public String toString() {
        return "ImageMessage{" +
                "thumUri=" + thumUri +
                ", localUri=" + localUri +
                ", remoteUri=" + remoteUri +
                ", upLoadExp=" + upLoadExp +
                ", base64='" + base64 + '\'' +
                ", isFull=" + isFull +
                ", extra='" + extra + '\'' +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public boolean isUpLoadExp() {
        return upLoadExp;
    }

    public String getBase64() {
        return base64;
    }

    public boolean isFull() {
        return isFull;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * Calls super first so the base fields lead the parcel, then appends these fields in the order
     * the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.thumUri, flags);
        dest.writeParcelable(this.localUri, flags);
        dest.writeParcelable(this.remoteUri, flags);
        dest.writeByte(this.upLoadExp ? (byte) 1 : (byte) 0);
        dest.writeString(this.base64);
        dest.writeByte(this.isFull ? (byte) 1 : (byte) 0);
        dest.writeString(this.extra);
    }

    /**
     * Android uses it to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
