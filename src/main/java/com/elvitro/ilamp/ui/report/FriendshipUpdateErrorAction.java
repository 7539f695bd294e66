/*
 * Error callback that holds a Handler and passes each emitted object, cast to Throwable, to
 * FriendRequests.notifyFriendshipUpdateFailed.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of updateFriendship; it logs the throwable and posts what=6.
 */
final class FriendshipUpdateErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private FriendshipUpdateErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendshipUpdateErrorAction(value);
    }

    @Override
    public void call(Object o) {
        // A non-Throwable emission fails here with ClassCastException.
        FriendRequests.notifyFriendshipUpdateFailed(handler,(Throwable) o);
    }
}
