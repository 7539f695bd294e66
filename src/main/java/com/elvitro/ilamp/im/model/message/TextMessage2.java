package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * A received RongIM text. Named with a 2 so screens can import it beside RongIM's TextMessage.
 */
public class TextMessage2 extends IMMessage {

    private String content;

    /**
     * The content must be a RongIM TextMessage or the cast throws ClassCastException.
     */
    TextMessage2(Message msg) {
        super(msg);
        content = ((io.rong.message.TextMessage) msg.getContent()).getContent();
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TextMessage2{" +
                "content='" + content + '\'' +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    protected TextMessage2(Parcel in) {
        super(in);
        this.content = in.readString();
    }

    public static final Parcelable.Creator<TextMessage2> CREATOR = new Parcelable.Creator<TextMessage2>() {
        @Override
        public TextMessage2 createFromParcel(Parcel source) {
            return new TextMessage2(source);
        }

        @Override
        public TextMessage2[] newArray(int size) {
            return new TextMessage2[size];
        }
    };
}
