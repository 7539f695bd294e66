package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 发现需求类型
 * type 1需求 2商铺 3资讯
 */
public enum DemandType {
    /**
     * The wire values start at 1, one above each ordinal.
     */
    @SerializedName("1")
    SKILL,
    @SerializedName("2")
    SHOP,
    @SerializedName("3")
    NEWS
}
