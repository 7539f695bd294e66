package com.elvitro.ilamp.im;

/**
 * Small IM helpers for the message models.
 */
public final class IMHelper {

    private IMHelper() {
    }

    /**
     * Unread counts live in the conversation list, so this reloads it for every subscriber.
     */
    public static void refreshUnreadCount() {
        IMManager.syncConversations();
    }
}
