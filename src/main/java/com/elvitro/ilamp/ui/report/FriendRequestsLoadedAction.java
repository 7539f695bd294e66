/*
 * Success callback that holds a Handler and passes each emitted object, cast to a raw List, to
 * FriendRequests.sendFriendRequestsLoaded.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import java.util.List;

/**
 * Success callback of loadFriendRequests; the emitted value must be a List.
 */
final class FriendRequestsLoadedAction implements rx.functions.Action1{
    private final Handler handler;

    private FriendRequestsLoadedAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendRequestsLoadedAction(value);
    }

    @Override
    public void call(Object o) {
        // The element type is unchecked by this cast.
        FriendRequests.sendFriendRequestsLoaded(handler,(List) o);
    }
}
