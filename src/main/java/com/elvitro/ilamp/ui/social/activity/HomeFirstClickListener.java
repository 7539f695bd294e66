/*
 * A click listener that forwards every click to onLaunchClicked on the captured
 * SocialHomeActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class HomeFirstClickListener implements View.OnClickListener {
    private final SocialHomeActivity activity;

    private HomeFirstClickListener(SocialHomeActivity socialHomeActivity) {
        this.activity = socialHomeActivity;
    }

    public static View.OnClickListener create(SocialHomeActivity socialHomeActivity) {
        return new HomeFirstClickListener(socialHomeActivity);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on unchanged, so the handler gets the exact view that fired.
        this.activity.onLaunchClicked(view);
    }
}
