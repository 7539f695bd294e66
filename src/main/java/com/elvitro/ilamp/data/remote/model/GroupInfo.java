package com.elvitro.ilamp.data.remote.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A group ("small world") of the group list. GroupStore stores it as JSON and reads it back as a
 * ResultsGroupListBean, so the keys are the same.
 */
public class GroupInfo {

    private String app_id;
    @SerializedName(value = "groupID", alternate = {"groupId"})
    private String groupId;
    private String groupName;
    /**
     * Owner.
     */
    private String userPhone;
    private int type;
    private boolean invited;
    /**
     * Background picture.
     */
    private String url;
    @SerializedName(value = "remarks", alternate = {"remark"})
    private String remark;
    private String delFlag;
    private long createDate;
    private long updateDate;
    // Owner and members, kept as they came so the stored JSON still holds them.
    private JsonElement user;
    private JsonElement appGroupMember;

    public String getApp_id() {
        return app_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getType() {
        return type;
    }

    public boolean isInvited() {
        return invited;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }
}
