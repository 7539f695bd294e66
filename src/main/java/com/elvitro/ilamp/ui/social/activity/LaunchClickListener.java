/*
 * A click listener that forwards every click, along with the clicked view, to openVideoPlayer on
 * the captured SocialLaunchActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class LaunchClickListener implements View.OnClickListener {
    private final SocialLaunchActivity activity;

    private LaunchClickListener(SocialLaunchActivity socialLaunchActivity) {
        this.activity = socialLaunchActivity;
    }

    public static View.OnClickListener create(SocialLaunchActivity socialLaunchActivity) {
        return new LaunchClickListener(socialLaunchActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.openVideoPlayer(view);
    }
}
