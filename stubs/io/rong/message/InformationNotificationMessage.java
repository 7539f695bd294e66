/* Stand-in for RongCloud IMLib's InformationNotificationMessage (not served): a one-line notice. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    /**
     * This stub has no extra field, unlike RongCloud's class.
     */
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notice = new InformationNotificationMessage();
        notice.message = message;
        return notice;
    }

    public String getMessage() {
        return message;
    }
}
