/*
 * Holds one group member as read-only data: the phone that ResultsGroupListBean.getAppGroupMember
 * matches on, a group nickname and the member's user record.
 */
package com.elvitro.ilamp.ui.resultsBean;

import java.io.Serializable;

/**
 * 小世界成员
 */
public class ResultsGroupMemberBean implements Serializable {

    private static final long serialVersionUID = 1L;

    String app_id;
    /*所属小世界*/
    @com.google.gson.annotations.SerializedName(value = "groupID", alternate = {"groupId"})
    String groupID;
    /*成员手机号*/
    String userPhone;
    /*群昵称*/
    String remarks;
    /**
     * A boxed Long, so it is null rather than 0 when no date was set.
     */
    Long createDate;
    /*成员详细信息*/
    ResultsUserBean user;

    public String getUserPhone() {
        return userPhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public ResultsUserBean getUser() {
        return user;
    }
}
