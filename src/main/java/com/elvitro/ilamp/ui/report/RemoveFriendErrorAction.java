package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of saveFriendRemark; it logs the throwable and posts what=16.
 */
final class RemoveFriendErrorAction implements rx.functions.Action1{
    private final Handler handler;

    private RemoveFriendErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new RemoveFriendErrorAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyRemoveFailed(handler,(Throwable) o);
    }
}
