/*
 * An Action1 that casts each emitted item to BaseMessage and passes it to markConversationRead on
 * the HomeActivity it holds; items of other types fail the cast.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.im.model.message.BaseMessage;

import rx.functions.Action1;

final class HomeUpdateAction implements Action1 {
    private final HomeActivity activity;

    private HomeUpdateAction(HomeActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(HomeActivity activity) {
        return new HomeUpdateAction(activity);
    }

    @Override
    public void call(final Object message) {
        this.activity.markConversationRead((BaseMessage) message);

    }
}
