/*
 * Serializable holder for a friend query result. The list of relations, the count and the list of
 * user records are independent fields, and nothing here keeps number equal to the size of friend
 * or pairs user entries with friend entries.
 */
package com.elvitro.ilamp.ui.resultsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 好友查询结果：好友关系列表、好友数量、用户信息
 */
public class ResultsFriendMainBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /*好友关系列表*/
    List<ResultsFriendListBean> friend;
    /*好友数量*/
    Integer number;
    /*用户详细信息*/
    List<ResultsUserBean> user;

    public List<ResultsFriendListBean> getFriend() {
        return friend;
    }

    public void setFriend(List<ResultsFriendListBean> friend) {
        this.friend = friend;
    }

    /**
     * A boxed Integer that is null when no count was set; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public List<ResultsUserBean> getUser() {
        return user;
    }
}
