/*
 * Extends IMMessage with the text of a received RongIM TextMessage, read once from the message
 * content at construction. Parceling writes IMMessage's fields first and the text after them, and
 * the Parcel constructor reads them in the same order through super(in).
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * A received RongIM text. Named IMTextMessage so screens can import it beside RongIM's TextMessage.
 */
public class IMTextMessage extends IMMessage {

    private String content;

    /**
     * The content must be a RongIM TextMessage or the cast throws ClassCastException.
     */
    IMTextMessage(Message msg) {
        super(msg);
        content = ((io.rong.message.TextMessage) msg.getContent()).getContent();
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "IMTextMessage{" +
                "content='" + content + '\'' +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, so the content must be appended after it; reading it earlier
        // would take bytes that belong to IMMessage.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    protected IMTextMessage(Parcel in) {
        super(in);
        // Read last, matching the order in writeToParcel.
        this.content = in.readString();
    }

    public static final Parcelable.Creator<IMTextMessage> CREATOR = new Parcelable.Creator<IMTextMessage>() {
        @Override
        public IMTextMessage createFromParcel(Parcel source) {
            return new IMTextMessage(source);
        }

        @Override
        public IMTextMessage[] newArray(int size) {
            return new IMTextMessage[size];
        }
    };
}
