package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of loadFriend; it logs the throwable and posts what=9.
 */
final class FriendLoadErrorAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendLoadErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendLoadErrorAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendLoadFailed(handler,(Throwable) o);
    }
}
