/*
 * Click listener that reports a relationship confirmation to
 * SocialHomeActivity.onRelationshipConfirmed, passing the boolean fixed at creation and the
 * clicked view.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class SocialHomeSwitchClickListener implements View.OnClickListener{
    final private SocialHomeActivity activity;
    /**
     * Set once in create; a listener built with true always reports true.
     */
    final private boolean enabled;

    private SocialHomeSwitchClickListener(SocialHomeActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public static View.OnClickListener create(SocialHomeActivity activity, boolean enabled) {
        return new SocialHomeSwitchClickListener(activity, enabled);
    }

    @Override
    public void onClick(View view) {
        activity.onRelationshipConfirmed(enabled, view);
    }
}
