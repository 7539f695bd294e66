package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * A message kept with its RongIM content as it came, such as an information notice.
 */
public class ImNotificationMessage extends IMMessage {

    /**
     * Not written to a Parcel: a copy read back from one has a null content.
     */
    private MessageContent content;

    ImNotificationMessage(Message msg) {
        super(msg);
        content = msg.getContent();
    }

    public MessageContent getContent() {
        return content;
    }

    protected ImNotificationMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ImNotificationMessage> CREATOR = new Parcelable.Creator<ImNotificationMessage>() {
        @Override
        public ImNotificationMessage createFromParcel(Parcel source) {
            return new ImNotificationMessage(source);
        }

        @Override
        public ImNotificationMessage[] newArray(int size) {
            return new ImNotificationMessage[size];
        }
    };
}
