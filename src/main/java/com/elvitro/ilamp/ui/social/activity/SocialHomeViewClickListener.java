/*
 * Click listener that forwards the clicked view to SocialHomeActivity.sendTextComment; instances
 * come only from the static create factory.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class SocialHomeViewClickListener implements View.OnClickListener{
    final private SocialHomeActivity activity;

    private SocialHomeViewClickListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SocialHomeActivity activity) {
        return new SocialHomeViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // No state is kept, so one instance can serve several views.
        activity.sendTextComment(view);
    }
}
