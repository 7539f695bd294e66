/*
 * An RxJava Action1 that pairs a Boolean result with an Intent captured at creation and hands both
 * to onVideoPicked on the captured SocialLaunchActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.content.Intent;

import rx.functions.Action1;

final class LaunchIntentCallback implements Action1 {
    private final SocialLaunchActivity activity;
    private final Intent intent;

    private LaunchIntentCallback(SocialLaunchActivity socialLaunchActivity, Intent intent) {
        this.activity = socialLaunchActivity;
        // The same Intent is reused on every call, so each emitted Boolean is matched with the
        // Intent given to create.
        this.intent = intent;
    }

    public static Action1 create(SocialLaunchActivity socialLaunchActivity, Intent intent) {
        return new LaunchIntentCallback(socialLaunchActivity, intent);
    }

    @Override
    public void call(Object obj) {
        this.activity.onVideoPicked(this.intent, (Boolean) obj);
    }
}
