/* Stand-in for RongCloud IMLib's RecallNotificationMessage (not served): the notice left in place of a
   recalled message; the tree only tests for its type. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {

    /** Who recalled the message. */
    private final String operatorId;

    public RecallNotificationMessage(String operatorId) {
        this.operatorId = operatorId;
    }
}
