/*
 * Error callback that holds a Handler and passes each emitted object, cast to Throwable, to
 * FriendRequests.notifyFriendRequestsLoadFailed.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of loadFriendRequests; it logs the throwable and posts what=1.
 */
final class FriendRequestsLoadFailedAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendRequestsLoadFailedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendRequestsLoadFailedAction(value);
    }

    @Override
    public void call(Object o) {
        // A non-Throwable emission fails here with ClassCastException.
        FriendRequests.notifyFriendRequestsLoadFailed(handler,(Throwable) o);
    }
}
