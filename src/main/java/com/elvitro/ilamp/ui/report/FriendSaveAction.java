package com.elvitro.ilamp.ui.report;

import android.os.Handler;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

/**
 * Success callback of searchFriends; the emitted value must be a ResultsFriendMainBean with a
 * non-empty friend list.
 */
final class FriendSaveAction implements rx.functions.Action1 {
    private final Handler handler;

    private FriendSaveAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new FriendSaveAction(value);
    }

    @Override
    public void call(Object o) {
        FriendRequests.notifyFriendSaved(handler,(ResultsFriendMainBean) o);
    }
}
