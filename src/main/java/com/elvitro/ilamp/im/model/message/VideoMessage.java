/*
 * A video message type with no fields of its own; IMMessage keeps and parcels all of its state.
 */
package com.elvitro.ilamp.im.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * A received video (VideoRongMessage content).
 */
public class VideoMessage extends IMMessage {

    VideoMessage(Message msg) {
        super(msg);
    }

    protected VideoMessage(Parcel in) {
        super(in);
    }

    /**
     * Rebuilding from a Parcel through this CREATOR keeps the class, so receivers can still tell
     * the message's kind by its type.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
