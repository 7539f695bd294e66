/*
 * An RxJava Action1 that passes a received Throwable to showError on the SocialDetailItemActivity
 * captured at creation.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class DetailItemErrorCallback implements Action1 {
    private final SocialDetailItemActivity activity;

    private DetailItemErrorCallback(SocialDetailItemActivity socialDetailItemActivity) {
        this.activity = socialDetailItemActivity;
    }

    public static Action1 create(SocialDetailItemActivity socialDetailItemActivity) {
        return new DetailItemErrorCallback(socialDetailItemActivity);
    }

    @Override
    public void call(Object obj) {
        // The value must be a Throwable or null, or this cast throws ClassCastException before
        // showError runs.
        this.activity.showError((Throwable) obj);
    }
}
