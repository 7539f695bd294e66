/*
 * Click listener that reports a confirmation to SocialHomeActivity.onWorldConfirmed, passing the
 * boolean fixed at creation and the clicked view.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class SocialHomeToggleClickListener implements View.OnClickListener{
    final private SocialHomeActivity activity;
    /**
     * Set once in create; a listener built with false always reports false.
     */
    final private boolean enabled;

    private SocialHomeToggleClickListener(SocialHomeActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public static View.OnClickListener create(SocialHomeActivity activity, boolean enabled) {
        return new SocialHomeToggleClickListener(activity, enabled);
    }

    @Override
    public void onClick(View view) {
        activity.onWorldConfirmed(enabled, view);
    }
}
