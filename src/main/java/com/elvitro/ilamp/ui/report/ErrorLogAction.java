package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of searchFriends; it logs the throwable and posts what=9.
 */
final class ErrorLogAction implements rx.functions.Action1{
    private final Handler handler;

    private ErrorLogAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new ErrorLogAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendSaveFailed(handler,(Throwable) o);
    }
}
