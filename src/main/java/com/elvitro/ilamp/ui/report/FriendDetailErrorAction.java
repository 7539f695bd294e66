package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of queryFriendStatus; it logs the throwable and posts what=22.
 */
final class FriendDetailErrorAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendDetailErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendDetailErrorAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyDetailFailed(handler,(Throwable) o);
    }
}
