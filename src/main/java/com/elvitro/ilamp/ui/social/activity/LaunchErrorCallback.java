/*
 * Wraps SocialLaunchActivity.logError as an RxJava Action1 that takes error values.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class LaunchErrorCallback implements Action1 {
    private final SocialLaunchActivity activity;

    private LaunchErrorCallback(SocialLaunchActivity socialLaunchActivity) {
        this.activity = socialLaunchActivity;
    }

    public static Action1 create(SocialLaunchActivity socialLaunchActivity) {
        return new LaunchErrorCallback(socialLaunchActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value passes the cast, and any non-Throwable throws ClassCastException.
        this.activity.logError((Throwable) obj);
    }
}
