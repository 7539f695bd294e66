/*
 * Carries one chat message in a form the UI can use. It combines values typed by the IM library
 * (conversation type, message direction) with the app's own MessageType, media path, URL and
 * duration. Callers fill it through setters. Some fields, such as readTime, read and
 * conversationType, have a setter but no getter.
 */
package com.elvitro.ilamp.ui.bean;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ChatMessageBean {
    /**
     * Kept as a String so both setMessageId overloads can store into it.
     */
    private String messageId;
    /**
     * sentTime and readTime are raw long values passed in by the caller; nothing here converts or
     * checks them.
     */
    private long sentTime;
    private long readTime;
    private String content;
    private String extraData;
    private String senderId;
    private Conversation.ConversationType conversationType;
    private MessageType type;
    private String mediaPath;
    private Message.MessageDirection direction;
    private String targetId;
    /**
     * A plain int copied from the caller; this class gives its values no meaning.
     */
    private int sentStatus;
    private boolean read;
    /**
     * Starts at 1 rather than 0, so a bean built without setUnreadCount reports one unread
     * message.
     */
    private int unreadCount = 1;
    private String mediaUrl;
    private int duration;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    // IM消息的数字ID
    public void setMessageId(int messageId) {
        // String.valueOf gives the decimal form and keeps a minus sign, so 42 becomes "42" and -5
        // becomes "-5".
        this.messageId = String.valueOf(messageId);
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Message.MessageDirection getDirection() {
        return direction;
    }

    public void setDirection(Message.MessageDirection direction) {
        this.direction = direction;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
