package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Success callback of saveFriendRemark; the String result is discarded after the cast.
 */
final class FriendRemoveAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendRemoveAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendRemoveAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyRemoved(handler,(String) o);
    }
}
