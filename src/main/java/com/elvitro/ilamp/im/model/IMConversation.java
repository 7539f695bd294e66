/*
 * Takes a snapshot of one RongIM Conversation at construction: type, target, latest message,
 * times, unread count and pinned flag. All fields are final and read only through getters, so
 * later changes to the source conversation are not reflected here; a fresh instance is needed to
 * see them.
 */
package com.elvitro.ilamp.im.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * A copy of one RongIM conversation as the conversation list shows it.
 */
public class IMConversation {

    private final IMConversationType conversationType;
    private final String targetId;
    private final MessageContent latestMessage;
    private final long receivedTime;
    private final long sentTime;
    private final int unreadCount;
    private final boolean top;

    public IMConversation(Conversation conversation) {
        // Maps by enum name; a RongIM type other than PRIVATE, GROUP, SYSTEM or CUSTOMER_SERVICE
        // makes valueOf throw IllegalArgumentException, so construction fails for it.
        conversationType = IMConversationType.from(conversation.getConversationType());
        targetId = conversation.getTargetId();
        // The message content object is kept by reference, not copied.
        latestMessage = conversation.getLatestMessage();
        receivedTime = conversation.getReceivedTime();
        sentTime = conversation.getSentTime();
        unreadCount = conversation.getUnreadMessageCount();
        top = conversation.isTop();
    }

    public IMConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isTop() {
        return top;
    }
}
