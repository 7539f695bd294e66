package com.elvitro.ilamp.im.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * A received picture, as the chat screens read it.
 */
public class PictureMessage extends ImageMessage {

    PictureMessage(Message msg) {
        super(msg);
    }

    /**
     * The address to show: the remote one, or the local file while there is none.
     */
    public Uri getUri() {
        return getRemoteUri() != null ? getRemoteUri() : getLocalUri();
    }

    protected PictureMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PictureMessage> CREATOR = new Parcelable.Creator<PictureMessage>() {
        @Override
        public PictureMessage createFromParcel(Parcel source) {
            return new PictureMessage(source);
        }

        @Override
        public PictureMessage[] newArray(int size) {
            return new PictureMessage[size];
        }
    };
}
