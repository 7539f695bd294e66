/*
 * A click listener that forwards every click, along with the clicked view, to onSelfClicked on the
 * captured SocialHomeActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class HomeThirdClickListener implements View.OnClickListener {
    private final SocialHomeActivity activity;

    private HomeThirdClickListener(SocialHomeActivity socialHomeActivity) {
        this.activity = socialHomeActivity;
    }

    public static View.OnClickListener create(SocialHomeActivity socialHomeActivity) {
        return new HomeThirdClickListener(socialHomeActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onSelfClicked(view);
    }
}
