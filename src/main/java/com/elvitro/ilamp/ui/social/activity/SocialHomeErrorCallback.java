/*
 * Rx error action that casts the emitted value to Throwable and hands it to
 * SocialHomeActivity.logError.
 */
package com.elvitro.ilamp.ui.social.activity;

final class SocialHomeErrorCallback implements rx.functions.Action1{
    final private SocialHomeActivity activity;

    private SocialHomeErrorCallback(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(SocialHomeActivity activity) {
        return new SocialHomeErrorCallback(activity);
    }

    @Override
    public void call(Object arg) {
        // Any value that is not a Throwable throws ClassCastException here.
        activity.logError((Throwable) arg);
    }
}
