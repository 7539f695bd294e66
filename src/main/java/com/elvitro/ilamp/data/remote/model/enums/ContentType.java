/*
 * Content kinds that Gson reads and writes through the numeric strings in the annotations. getCode
 * returns the matching int, and each text variant carries the same code as its plain kind.
 */
package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

public enum ContentType {
    @SerializedName("3")
    TEXT(3),
    @SerializedName("1")
    IMAGE(1),
    @SerializedName("1")
    IMAGE_TEXT(1),
    @SerializedName("2")
    VIDEO(2),
    @SerializedName("2")
    VIDEO_TEXT(2),
    @SerializedName("4")
    AUDIO(4),
    @SerializedName("4")
    AUDIO_TEXT(4);

    private final int code;

    ContentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
