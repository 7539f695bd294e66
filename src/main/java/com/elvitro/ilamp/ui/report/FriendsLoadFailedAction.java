package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of loadFriendPage; it logs the throwable and posts what=1.
 */
final class FriendsLoadFailedAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendsLoadFailedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendsLoadFailedAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendsLoadFailed(handler,(Throwable) o);
    }
}
