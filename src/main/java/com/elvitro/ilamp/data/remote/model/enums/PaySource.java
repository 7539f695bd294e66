/*
 * Payment order sources, serialized by Gson through each constant's annotation string, with no int
 * code kept.
 */
package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 支付订单来源：
 * 1=订单支付；2=订单报价+支付；2=红包支付
 *
 */
public enum PaySource {
    @SerializedName("1")
    Deposit,
    @SerializedName("2")
    Offer,
    @SerializedName("2")
    Redpacket
}
