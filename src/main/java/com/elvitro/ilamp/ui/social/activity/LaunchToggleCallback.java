/*
 * An RxJava Action1 that casts each value to Boolean and passes it to onCameraPermissionResult on
 * the captured ViewClickListener.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class LaunchToggleCallback implements Action1 {
    private final SocialLaunchActivity.ViewClickListener listener;

    private LaunchToggleCallback(SocialLaunchActivity.ViewClickListener viewClickListener) {
        this.listener = viewClickListener;
    }

    public static Action1 create(SocialLaunchActivity.ViewClickListener viewClickListener) {
        return new LaunchToggleCallback(viewClickListener);
    }

    @Override
    public void call(Object obj) {
        // A null value passes the cast, and any non-Boolean throws ClassCastException before the
        // listener is reached.
        this.listener.onCameraPermissionResult((Boolean) obj);
    }
}
