/*
 * A Gson-mapped model of a help request's detail, holding its ids, category, content, deposit,
 * address, delay, forward and privacy flags, budget, requester and share links. @SerializedName
 * ties JSON keys such as app_id, type, service, userAddress and seekUrl to Java names, so the JSON
 * key, not the field name, fixes the mapping for those fields. The nested SeekUrl entries carry
 * app_id_seek, the key OfferResult uses to point back to a request. Apart from these mappings it
 * has only plain accessors and does no validation.
 */
package com.elvitro.ilamp.data.remote.model;

import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 需求人详情页的:帮助报价实体
 * {
 * "app_id":"...",
 * "did":"10089",
 * "createDate":1491902407665,
 * "type":"10",
 * "service":"10",
 * "content":"...",
 * "contentType":"help",
 * "stauts":"10",
 * "deposit":10.00,
 * "userAddress": {...},
 * "delay": false,
 * "delay_time": 1452748800000,
 * "forward": false,
 * "privacy": false,
 * "userPhone": "...",
 * "title": "...",
 * "budget": 26700.00,
 * "userName": "...",
 * "name": "...",
 * "number": 10,
 * "unit": "次",
 * "seekUrl": [
 * {
 * "url": "...",
 * "app_id_seek":"..."
 * }
 * ]
 * }
 */

public class ForHelpOffer {

    /**
     * createDate : 发表时间
     * content : 发表内容
     * contentType : 内容类别
     */
    @SerializedName("app_id")
    private String    primaryId;
    /**
     * The sample gives did as the quoted string "10089"; Gson's int adapter accepts a numeric
     * string and stores 10089, while non-numeric text fails parsing.
     */
    private int       did;
    /**
     * Must stay a long: the sample 1491902407665 is far above the int maximum 2147483647.
     */
    private long      createDate;
    /**
     * 服务类目id
     */
    @SerializedName("type")
    private int       typeGroupId;
    /**
     * 服务ID
     */
    @SerializedName("service")
    private int       typeId;
    private String    content;
    /**
     * Gson matches the enum by constant name or by the constants' own serialized names; an
     * unmatched value such as an unknown type string leaves this null.
     */
    private ContentType contentType;
    private int       stauts;
    private double    deposit;
    @SerializedName("userAddress")
    private Consignee consignee;
    /**
     * 是否延期
     * 0 不延期
     * 1延期
     * 是否有延期 ( true / false / 0 / 1 )
     */
    @SerializedName("delay")
    private boolean   isDelay;
    /**
     * 延期时间
     */
    @SerializedName("delay_time")
    private long      delayTime;
    /**
     * 是否转发
     * 0 不转发
     * 1 转发
     * 是否能被转发 ( true / false / 0 / 1 )
     */
    @SerializedName("forward")
    private boolean   isForward;       //是否转发
    /**
     * 是否隐私
     * 0 不隐私
     * 1 隐私
     * true ： 不可见
     * false ： 可见
     */
    @SerializedName("privacy")
    private boolean   isPrivacy;
    /**
     * 手机号
     */
    @SerializedName("userPhone")
    private String    phone;
    /**
     * 寻求标题
     */
    private String    title;
    /**
     * 预算
     */
    private double    budget;
    /**
     * 昵称
     */
    @SerializedName("userName")
    private String    nickname;
    /**
     * 服务类目名称
     */
    @SerializedName("name")
    private String    typeName;
    /**
     * 服务类目数量
     */
    private int       number;
    /**
     * 服务类目单位
     */
    private String    unit;


    /**
     * 拓展分享中的url集合
     */
    @SerializedName("seekUrl")
    private List<SeekUrl> seekUrls;

    @Override
    public String toString() {
        // Covers every field; consignee and seekUrls are turned into text by string concatenation,
        // which prints null for missing values.
        return "ForHelpOffer{" +
                "primaryId='" + primaryId + '\'' +
                ", did=" + did +
                ", createDate=" + createDate +
                ", typeGroupId=" + typeGroupId +
                ", typeId='" + typeId + '\'' +
                ", content='" + content + '\'' +
                ", contentType=" + contentType +
                ", stauts=" + stauts +
                ", deposit=" + deposit +
                ", consignee=" + consignee +
                ", isDelay=" + isDelay +
                ", delayTime=" + delayTime +
                ", isForward=" + isForward +
                ", isPrivacy=" + isPrivacy +
                ", phone='" + phone + '\'' +
                ", title='" + title + '\'' +
                ", budget=" + budget +
                ", nickname='" + nickname + '\'' +
                ", typeName='" + typeName + '\'' +
                ", number=" + number +
                ", unit='" + unit + '\'' +
                ", seekUrls=" + seekUrls +
                '}';
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getTypeGroupId() {
        return typeGroupId;
    }

    public void setTypeGroupId(int typeGroupId) {
        this.typeGroupId = typeGroupId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }


    public Consignee getConsignee() {
        return consignee;
    }

    public void setConsignee(Consignee consignee) {
        this.consignee = consignee;
    }

    public boolean isIsDelay() {
        return isDelay;
    }

    public void setIsDelay(boolean isDelay) {
        this.isDelay = isDelay;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isIsForward() {
        return isForward;
    }

    public void setIsForward(boolean isForward) {
        this.isForward = isForward;
    }

    public boolean isIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(boolean isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<SeekUrl> getSeekUrls() {
        return seekUrls;
    }

    public void setSeekUrls(List<SeekUrl> seekUrls) {
        this.seekUrls = seekUrls;
    }

    /**
     * One share-link entry: its app_id_seek maps to primaryIdSeek, and url is taken as is.
     */
    public static class SeekUrl {
        @SerializedName("app_id_seek")
        private String primaryIdSeek;
        private String url;

        public String getPrimaryIdSeek() {
            return primaryIdSeek;
        }

        public void setPrimaryIdSeek(String primaryIdSeek) {
            this.primaryIdSeek = primaryIdSeek;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
