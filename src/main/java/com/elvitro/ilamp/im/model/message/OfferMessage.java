/*
 * Turns text content whose JSON type marks an offer into a ToHelp object. IMMessage.from picks
 * this class, the constructor parses the text again, and Gson maps it into ToHelp, which then
 * travels through a Parcel after the base fields.
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.google.gson.JsonObject;

import io.rong.imlib.model.Message;

public class OfferMessage extends IMMessage {

    private ToHelp toHelp;

    /**
     * Any exception thrown here, such as one from a "data" value that is not an object, propagates
     * to IMMessage.from, which then falls back to IMTextMessage.
     */
    OfferMessage(Message msg) {
        super(msg);
        final io.rong.message.TextMessage content = (io.rong.message.TextMessage) msg.getContent();
        parser(fromJson(content.getContent()));
    }

    private void parser( JsonObject data) {
        if (data != null) {
            // When a "data" key exists, only that nested object is mapped into ToHelp; otherwise
            // the whole top-level object is mapped.
            if (data.has("data")) {
                data = data.getAsJsonObject("data");
            }
            toHelp = sGSON.fromJson(data, ToHelp.class);

        }
    }


    @Override
    public String toString() {
        return "OfferMessage{" +
                "toHelp=" + toHelp +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    public ToHelp getToHelp() {
        return toHelp;
    }

    public void setToHelp(ToHelp toHelp) {
        this.toHelp = toHelp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.toHelp, flags);
    }

    protected OfferMessage(Parcel in) {
        super(in);
        this.toHelp = in.readParcelable(ToHelp.class.getClassLoader());
    }

    public static final Parcelable.Creator<OfferMessage> CREATOR = new Parcelable.Creator<OfferMessage>() {
        @Override
        public OfferMessage createFromParcel(Parcel source) {
            return new OfferMessage(source);
        }

        @Override
        public OfferMessage[] newArray(int size) {
            return new OfferMessage[size];
        }
    };

}
