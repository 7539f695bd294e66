/*
 * Marks a RongIM message as a recall. It adds no fields, so all it holds is what IMMessage reads
 * from the Message or from a Parcel.
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * The notice RongIM leaves in place of a recalled message.
 */
public class RecallMessage extends IMMessage {

    RecallMessage(Message msg) {
        super(msg);
    }

    protected RecallMessage(Parcel in) {
        super(in);
    }

    /**
     * Without its own CREATOR, a parcelled copy would come back as the parent type instead of a
     * RecallMessage.
     */
    public static final Parcelable.Creator<RecallMessage> CREATOR = new Parcelable.Creator<RecallMessage>() {
        @Override
        public RecallMessage createFromParcel(Parcel source) {
            return new RecallMessage(source);
        }

        @Override
        public RecallMessage[] newArray(int size) {
            return new RecallMessage[size];
        }
    };
}
