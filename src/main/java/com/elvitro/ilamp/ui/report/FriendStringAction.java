package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Success callback of addFriend. The emitted value must be a String, but only what=5 is posted.
 */
final class FriendStringAction implements rx.functions.Action1 {
    private final Handler handler;

    private FriendStringAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendStringAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyStringResult(handler,(String) o);
    }
}
