/*
 * An RxJava Action1 that casts each value to RxLocation.LocationInfo and passes it to
 * onLocationLoaded on the captured SocialLaunchActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.common.rx.RxLocation;

import rx.functions.Action1;

final class LaunchLocationCallback implements Action1 {
    private final SocialLaunchActivity activity;

    private LaunchLocationCallback(SocialLaunchActivity socialLaunchActivity) {
        this.activity = socialLaunchActivity;
    }

    public static Action1 create(SocialLaunchActivity socialLaunchActivity) {
        return new LaunchLocationCallback(socialLaunchActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and any other type throws ClassCastException before
        // onLocationLoaded runs.
        this.activity.onLocationLoaded((RxLocation.LocationInfo) obj);
    }
}
