/*
 * Holds one group record with its owner and member list, and finds a member by phone number. Gson
 * reads the group id from either groupID or groupId, and remarks from either remarks or remark, so
 * both server spellings fill the same field. Every field with accessors has a getter and a setter,
 * except user and appGroupMember, which are read-only here.
 */
package com.elvitro.ilamp.ui.resultsBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 小世界（群）信息，含群主和成员
 */
public class ResultsGroupListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    String app_id;
    /*小世界ID，即IM群聊ID*/
    @SerializedName(value = "groupID", alternate = {"groupId"})
    String groupID;
    /*小世界名称*/
    String groupName;
    /*群主手机号*/
    String userPhone;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    int type;
    /*成员是否可邀请 "true"/"false"*/
    String invited;
    /*背景图*/
    String url;
    @SerializedName(value = "remarks", alternate = {"remark"})
    String remarks;
    String delFlag;
    /**
     * Primitive longs: absent timestamps read as 0, unlike the boxed Long dates in the member and
     * friend-request records, which stay null.
     */
    long createDate;
    long updateDate;
    /*群主详细信息*/
    ResultsUserBean user;
    /*成员列表*/
    List<ResultsGroupMemberBean> appGroupMember;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInvited() {
        return invited;
    }

    public void setInvited(String invited) {
        this.invited = invited;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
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

    public ResultsUserBean getUser() {
        return user;
    }

    /**
     * Returns the list object held in the field, so a caller that changes it changes this bean.
     */
    public List<ResultsGroupMemberBean> getAppGroupMember() {
        return appGroupMember;
    }

    /**
     * 按手机号查找成员，找不到时返回null
     */
    public ResultsGroupMemberBean getAppGroupMember(String userPhone) {
        // A null member list or a null phone gives null, the same result as no match, instead of
        // throwing.
        if (appGroupMember == null || userPhone == null) return null;
        // Linear scan in list order; if two members share a phone, the first one wins.
        for (ResultsGroupMemberBean member : appGroupMember) {
            // equals is called on the argument, so a member whose own phone is null is skipped
            // without throwing. Example: with member phones null, A, A, searching for A returns
            // the element at index 1.
            if (userPhone.equals(member.getUserPhone())) return member;
        }
        return null;
    }
}
