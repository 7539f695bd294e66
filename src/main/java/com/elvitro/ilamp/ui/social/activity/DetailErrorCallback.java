/*
 * Wraps SocialDetailActivity.logError as an RxJava Action1 that takes error values.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class DetailErrorCallback implements Action1 {
    private final SocialDetailActivity activity;

    private DetailErrorCallback(SocialDetailActivity socialDetailActivity) {
        this.activity = socialDetailActivity;
    }

    public static Action1 create(SocialDetailActivity socialDetailActivity) {
        return new DetailErrorCallback(socialDetailActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value passes the cast and reaches logError as null, while any other non-Throwable
        // fails here with ClassCastException.
        this.activity.logError((Throwable) obj);
    }
}
