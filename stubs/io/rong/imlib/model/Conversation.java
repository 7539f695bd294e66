/* Stand-in for RongCloud IMLib's Conversation (not served): a snapshot of one conversation as
   RongIMClient.getConversationList reports it. */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM, CUSTOMER_SERVICE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latest;
    private final int unreadMessageCount;
    private final boolean top;

    /** latest is null when the conversation holds no messages. */
    public Conversation(ConversationType conversationType, String targetId, Message latest,
                        int unreadMessageCount, boolean top) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }

    public long getReceivedTime() {
        return latest == null ? 0 : latest.getReceivedTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }
}
