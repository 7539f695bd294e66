/*
 * Click listener that forwards the clicked view to SocialHomeActivity.onMenuAnonymousClicked;
 * instances come only from the static create factory.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class SocialHomeRefreshClickListener implements View.OnClickListener{
    final private SocialHomeActivity activity;

    private SocialHomeRefreshClickListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SocialHomeActivity activity) {
        return new SocialHomeRefreshClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // No state is kept, so one instance can serve several views.
        activity.onMenuAnonymousClicked(view);
    }
}
