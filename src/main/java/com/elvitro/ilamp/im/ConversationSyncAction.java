/*
 * Rx action bound to a fixed array of conversation types that asks IMManager to reload
 * conversations of those types when run; getConversations runs it on each subscription.
 */
package com.elvitro.ilamp.im;

import com.elvitro.ilamp.im.model.IMConversationType;

import rx.functions.Action0;

final class ConversationSyncAction implements Action0 {

    private final IMConversationType[] types;

    private ConversationSyncAction(IMConversationType[] types) {
        this.types = types;
    }

    public static Action0 create(IMConversationType[] types) {
        return new ConversationSyncAction(types);
    }

    @Override
    public void call() {
        IMManager.refreshConversations(types);
    }
}
