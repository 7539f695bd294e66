/*
 * A Gson-mapped model of one offer made on a help request. app_id_seek links it to the request,
 * the same key that ForHelpOffer.SeekUrl carries, and app_id is the offer's own id. The "took"
 * flag stays a raw String, and the two dates stay longs. It has plain accessors only.
 */
package com.elvitro.ilamp.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * 帮助报价
 * "app_id":"...",
 * "remarks":"备注1",
 * "createDate":1491912163924,
 * "updateDate":1491912163924,
 * "app_id_seek":"...",
 * "fromPhone":"...",
 * "took":"0",
 * "realName":"...",
 * "offer":5.20
 */
public class OfferResult {
    /**
     * Same JSON key app_id as ForHelpOffer's primaryId, but here it identifies the offer itself.
     */
    @SerializedName("app_id")
    private String primaryId;
    /**
     * 备注
     */
    @SerializedName("remarks")
    private String remark;
    /**
     * Must be a long: the sample 1491912163924 exceeds the int maximum 2147483647, and updateDate
     * carries the same kind of value.
     */
    private long   createDate;
    private long   updateDate;

    /**
     * 寻求Id
     */
    @SerializedName("app_id_seek")
    private String seekPrimaryId;

    /**
     * 报价人电话
     */
    @SerializedName("fromPhone")
    private String phone;

    /**
     * 确认老友是否已接受
     * 0 为没有
     * 1为有
     */
    @SerializedName("took")
    private String isTook;

    /**
     * Filled from JSON "realName".
     */
    @SerializedName("realName")
    private String name;

    /**
     * The sample 5.20 parses to the double 5.2, which is what toString prints.
     */
    private double offer;

    @Override
    public String toString() {
        return "OfferResult{" +
                "primaryId='" + primaryId + '\'' +
                ", remark='" + remark + '\'' +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", seekPrimaryId='" + seekPrimaryId + '\'' +
                ", phone='" + phone + '\'' +
                ", isTook='" + isTook + '\'' +
                ", name='" + name + '\'' +
                ", offer=" + offer +
                '}';
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getSeekPrimaryId() {
        return seekPrimaryId;
    }

    public void setSeekPrimaryId(String seekPrimaryId) {
        this.seekPrimaryId = seekPrimaryId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsTook() {
        return isTook;
    }

    public void setIsTook(String isTook) {
        this.isTook = isTook;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOffer() {
        return offer;
    }

    public void setOffer(double offer) {
        this.offer = offer;
    }
}
