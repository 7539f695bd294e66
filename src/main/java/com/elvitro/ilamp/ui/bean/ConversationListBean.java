/*
 * Describes one row of a conversation list: the conversation type and id, the peer's icon and
 * nickname, the last message text, times, unread count, pin state and group members. It is
 * Serializable, and toString prints every field, which helps when logging list contents.
 */
package com.elvitro.ilamp.ui.bean;

import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;

import java.io.Serializable;
import java.util.List;

public class ConversationListBean implements Serializable {
    private IMConversationType conversationType;
    private String conversationId;
    private String userIconUrl;
    private String userNickName;
    private String msgContent;
    /**
     * conversationTime is the numeric time and has a getter and setter, while sendTime is a
     * separate String with only a setter; nothing here keeps the two in step.
     */
    private long conversationTime;
    private String sendTime;
    private int unreadCount;
    /**
     * Defaults to false, so a conversation is unpinned until setTop(true) is called. There is no
     * getter, and inside this class only toString reads the value.
     */
    private boolean top = false;
    /**
     * Java serialization of this bean needs every element here, and the IMConversationType value,
     * to be serializable at run time; otherwise writeObject throws NotSerializableException.
     */
    private List<ResultsGroupMemberBean> appGroupMembers;
    private boolean temporaryConversation;

    @Override
    public String toString() {
        // Some labels differ from the field names: unreadCount prints as unreadMessageCount, top
        // as isTop and appGroupMembers as appGroupMember, so search logs by these labels. String
        // fields are wrapped in single quotes, and a null one prints as 'null'.
        return "ConversationListBean{" +
                "conversationType=" + conversationType +
                ", conversationId='" + conversationId + '\'' +
                ", userIconUrl='" + userIconUrl + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", conversationTime=" + conversationTime +
                ", sendTime='" + sendTime + '\'' +
                ", unreadMessageCount=" + unreadCount +
                ", isTop=" + top +
                ", appGroupMember=" + appGroupMembers +
                ", temporaryConversation=" + temporaryConversation +
                '}';
    }

    public IMConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(IMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setAppGroupMembers(List<ResultsGroupMemberBean> appGroupMembers) {
        this.appGroupMembers = appGroupMembers;
    }

    public long getConversationTime() {
        return conversationTime;
    }

    public void setConversationTime(long conversationTime) {
        this.conversationTime = conversationTime;
    }

    public boolean getTemporaryConversation() {
        return temporaryConversation;
    }

    public void setTemporaryConversation(boolean temporaryConversation) {
        this.temporaryConversation = temporaryConversation;
    }
}
