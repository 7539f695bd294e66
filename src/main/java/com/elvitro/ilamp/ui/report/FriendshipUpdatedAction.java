package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Success callback of updateFriendship. The emitted value must be a String, but only what=5 is posted.
 */
final class FriendshipUpdatedAction implements rx.functions.Action1 {
    private final Handler handler;

    private FriendshipUpdatedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendshipUpdatedAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendshipUpdated(handler,(String) o);
    }
}
