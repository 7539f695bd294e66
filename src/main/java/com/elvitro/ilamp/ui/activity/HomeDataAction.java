/*
 * An Action1 that casts each emitted item to NotificationMessage and hands it to
 * handleFriendRequest on the HomeActivity it holds.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.im.model.message.NotificationMessage;

import rx.functions.Action1;

final class HomeDataAction implements Action1 {
    private final HomeActivity activity;

    private HomeDataAction(HomeActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(HomeActivity activity) {
        return new HomeDataAction(activity);
    }

    @Override
    public void call(final Object message) {
        // An item that is not a NotificationMessage makes this cast throw ClassCastException.
        this.activity.handleFriendRequest((NotificationMessage) message);

    }
}
