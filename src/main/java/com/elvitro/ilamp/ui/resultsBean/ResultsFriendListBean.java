/*
 * Holds one friend-list entry as a serializable bean. It carries string flags and labels, two Long
 * timestamps, a signature, a channel string and a nested ResultsUserBean with the friend's
 * details. Each field has a plain getter and setter, and toString prints all of them on one line
 * for logging.
 */
package com.elvitro.ilamp.ui.resultsBean;

import java.io.Serializable;

/**
 * 好友列表信息
 *
 */

public class ResultsFriendListBean implements Serializable {

    /**
     * A fixed serial version keeps instances serialized by this class readable for as long as the
     * value stays 1L; changing it makes stored or transferred copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /*好友列表编码*/
    String app_id;
    /*备注*/
    String remarks;
    /*创建时间*/
    Long createDate;
    /*更新时间*/
    Long updateDate;
    /*删除标记*/
    String delFlag;
    /*好友状态*/
    String status;
    /*屏蔽类型*/
    String ignores;
    /*个性签名*/
    String sgin;
    /*船帮*/
    String ship;
    /*免打扰类型*/
    String isDisturb;
    /*特别关心类型*/
    String isEspecially;
    /*隐私类型*/
    String isSecrecy;
    /*好友详细信息*/
    ResultsUserBean fPhone;

    /**
     * Like the fields above, this has package access and no modifier, so classes in the same
     * package can read or write it directly without going through the setters.
     */
    String channel;//手机或邮箱



    @Override
    public String toString() {
        // String fields are wrapped in single quotes while the Long timestamps and the nested bean
        // are not; an unset field prints as null, and fPhone is rendered by its own toString.
        return "ResultsFriendListBean{" +
                "app_id='" + app_id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", delFlag='" + delFlag + '\'' +
                ", status='" + status + '\'' +
                ", ignores='" + ignores + '\'' +
                ", sgin='" + sgin + '\'' +
                ", ship='" + ship + '\'' +
                ", isDisturb='" + isDisturb + '\'' +
                ", isEspecially='" + isEspecially + '\'' +
                ", isSecrecy='" + isSecrecy + '\'' +
                ", fPhone=" + fPhone +
                ", channel='" + channel + '\'' +
                '}';
    }


    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The getter returns a boxed Long that stays null until it is set, so unboxing it into a
     * primitive long without a null check throws NullPointerException.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIgnores() {
        return ignores;
    }

    public void setIgnores(String ignores) {
        this.ignores = ignores;
    }

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getIsDisturb() {
        return isDisturb;
    }

    public void setIsDisturb(String isDisturb) {
        this.isDisturb = isDisturb;
    }

    public String getIsEspecially() {
        return isEspecially;
    }

    public void setIsEspecially(String isEspecially) {
        this.isEspecially = isEspecially;
    }

    public String getIsSecrecy() {
        return isSecrecy;
    }

    public void setIsSecrecy(String isSecrecy) {
        this.isSecrecy = isSecrecy;
    }

    /**
     * Returns the nested bean itself rather than a copy, so changes made through the returned
     * object show up in this entry.
     */
    public ResultsUserBean getfPhone() {
        return fPhone;
    }

    public void setfPhone(ResultsUserBean fPhone) {
        this.fPhone = fPhone;
    }

    /**
     * The channel accessors are written on one line each but behave the same as the other getters
     * and setters.
     */
    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

}
