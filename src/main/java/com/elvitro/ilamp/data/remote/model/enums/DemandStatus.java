/*
 * Shop demand states that Gson reads and writes as the strings "0" to "3", in declaration order.
 */
package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 商铺需求状态
 * 0=正常、1=匹配中、2=展示中、3=已采纳
 */
public enum DemandStatus {
    @SerializedName("0")
    Normal,
    @SerializedName("1")
    Matching,
    @SerializedName("2")
    Display,
    @SerializedName("3")
    Adopt
}
