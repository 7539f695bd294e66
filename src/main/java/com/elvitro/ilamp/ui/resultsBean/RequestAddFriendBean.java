/*
 * Holds one friend request as Serializable data. The fields are package-private and only some have
 * getters; nothing in the class sets them, so code outside the accessors fills them.
 */
package com.elvitro.ilamp.ui.resultsBean;

import java.io.Serializable;

/**
 * 加好友请求
 */
public class RequestAddFriendBean implements Serializable {

    /**
     * An explicit version id means Java serialization does not derive one from the class shape, so
     * streams stay readable while field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    String app_id;
    /*请求人手机号*/
    String phoneFrom;
    /*被请求人手机号*/
    String phoneTo;
    /*请求人详细信息*/
    ResultsUserBean phone_from;
    /*验证消息*/
    String content;
    /*"0"待处理 "1"已添加*/
    String status;
    /*关系分类*/
    String sgin;
    String ship;
    /*添加渠道*/
    String channel;
    /**
     * A boxed Long, so it is null rather than 0 when no date was set.
     */
    Long createDate;

    public String getPhoneFrom() {
        return phoneFrom;
    }

    public String getPhoneTo() {
        return phoneTo;
    }

    public ResultsUserBean getPhone_from() {
        return phone_from;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getSgin() {
        return sgin;
    }

    public String getChannel() {
        return channel;
    }
}
