package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import java.util.List;

/**
 * Success callback of loadFriendPage; the emitted value must be a List.
 */
final class FriendsLoadedAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendsLoadedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendsLoadedAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.sendFriendsLoaded(handler,(List) o);
    }
}
