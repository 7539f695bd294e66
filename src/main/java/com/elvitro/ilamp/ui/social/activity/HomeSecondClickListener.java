/*
 * A click listener that forwards every click, along with the clicked view, to onNotifyClicked on
 * the captured SocialHomeActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class HomeSecondClickListener implements View.OnClickListener {
    private final SocialHomeActivity activity;

    private HomeSecondClickListener(SocialHomeActivity socialHomeActivity) {
        this.activity = socialHomeActivity;
    }

    public static View.OnClickListener create(SocialHomeActivity socialHomeActivity) {
        return new HomeSecondClickListener(socialHomeActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onNotifyClicked(view);
    }
}
