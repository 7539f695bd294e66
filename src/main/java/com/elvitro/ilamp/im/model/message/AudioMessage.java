/*
 * Wraps a voice message. The package-private constructor copies the URI, duration, base64 data and
 * extra from the Rong VoiceMessage content, after IMMessage has copied the shared fields. The
 * Parcel constructor and writeToParcel carry these fields after the base fields, so an instance
 * can pass between Android components.
 */
package com.elvitro.ilamp.im.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

public class AudioMessage extends IMMessage {

    private Uri uri;
    private int duration;
    private String base64;
    /**
     * Shadows IMMessage's own extra: this one holds the voice content's extra, which getExtra
     * returns, while the superclass still parcels its own copy.
     */
    protected String extra;

    /**
     * Requires VoiceMessage content, or the cast throws ClassCastException; IMMessage.from calls
     * it only for that content type.
     */
    AudioMessage(Message msg) {
        super(msg);
        final VoiceMessage content = (VoiceMessage) msg.getContent();
        uri = content.getUri();
        duration = content.getDuration();
        base64 = content.getBase64();
        extra = content.getExtra();
    }

    @Override
    public String toString() {
        return "AudioMessage{" +
                "uri=" + uri +
                ", duration=" + duration +
                ", base64='" + base64 + '\'' +
                ", extra='" + extra + '\'' +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getBase64() {
        return base64;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * Appends after the base fields, in the order the Parcel constructor reads them; changing only
     * one side misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.duration);
        dest.writeString(this.base64);
        dest.writeString(this.extra);
    }

    protected AudioMessage(Parcel in) {
        super(in);
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.duration = in.readInt();
        this.base64 = in.readString();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<AudioMessage> CREATOR = new Parcelable.Creator<AudioMessage>() {
        @Override
        public AudioMessage createFromParcel(Parcel source) {
            return new AudioMessage(source);
        }

        @Override
        public AudioMessage[] newArray(int size) {
            return new AudioMessage[size];
        }
    };

}
