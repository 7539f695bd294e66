package com.elvitro.ilamp.im.model;

import io.rong.imlib.model.Conversation;

/**
 * The app's conversation types, named as RongIM's ConversationType so each maps by name.
 */
public enum IMConversationType {
    PRIVATE, GROUP, SYSTEM, CUSTOMER_SERVICE;

    public static IMConversationType from(Conversation.ConversationType type) {
        return valueOf(type.name());
    }

    public Conversation.ConversationType toConversationType() {
        return Conversation.ConversationType.valueOf(name());
    }

    public Conversation.ConversationType toRong() {
        return toConversationType();
    }
}
