/*
 * Certification states exchanged as JSON. Gson maps each constant to the numeric string in its
 * annotation, while getCode returns the same number as an int and getMsg returns a display label.
 */
package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

public enum CertifiedStatus {
    @SerializedName("1")
    NONE(1,"立即认证"),
    @SerializedName("3")
    WAIT(3,"审核中"),
    @SerializedName("4")
    SUCCESS(4,"审核通过"),
    @SerializedName("5")
    FAIL(5,"审核不通过");

    private final int code;
    private final String msg;

    CertifiedStatus(int code,String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
