/*
 * Payment channels that Gson maps to the strings "1" and "2".
 */
package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

public enum PayMode {
    @SerializedName("1")
    ALIPAY,
    @SerializedName("2")
    CASHBOX;
}
