/*
 * Wraps a RongIM push notification as an IMMessage that carries the conversation type, target,
 * sender and pushed text, and can be written to and read back from a Parcel.
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvitro.ilamp.im.model.IMConversationType;

import io.rong.push.notification.PushNotificationMessage;

/**
 * A RongIM push notification as a message: its conversation, sender and the text pushed.
 */
public class PushMessage extends IMMessage {

    private String pushContent;

    /**
     * Only these four values come from the push. Every other IMMessage field keeps whatever
     * IMMessage's no-argument constructor sets, because no Message is passed up.
     */
    PushMessage(PushNotificationMessage message) {
        setType(IMConversationType.from(message.getConversationType()));
        setTargetId(message.getTargetId());
        setSenderUserId(message.getSenderId());
        pushContent = message.getPushContent();
    }

    public String getPushContent() {
        return pushContent;
    }

    /**
     * pushContent is written after the superclass fields, and the Parcel constructor reads it back
     * in that same position, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pushContent);
    }

    protected PushMessage(Parcel in) {
        super(in);
        this.pushContent = in.readString();
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
