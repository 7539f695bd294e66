/* Stand-in for RongCloud's PushNotificationMessage (not served): what a push notification tells about a
   message: its conversation, sender and the text to show. */
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderId;
    private final String pushContent;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId,
                                   String senderId, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.pushContent = pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
