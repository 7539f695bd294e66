package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of addFriend; it logs the throwable and posts what=6.
 */
final class AddFriendErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private AddFriendErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new AddFriendErrorAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyAddFailed(handler,(Throwable) o);
    }
}
