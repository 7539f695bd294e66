package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * Any content IMMessage.from has no wrapper for (an information notice among them); it keeps the content.
 */
public class UnknownMessage extends ImNotificationMessage {

    UnknownMessage(Message msg) {
        super(msg);
    }

    protected UnknownMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UnknownMessage> CREATOR = new Parcelable.Creator<UnknownMessage>() {
        @Override
        public UnknownMessage createFromParcel(Parcel source) {
            return new UnknownMessage(source);
        }

        @Override
        public UnknownMessage[] newArray(int size) {
            return new UnknownMessage[size];
        }
    };
}
