/*
 * Click listener that forwards the clicked view to SocialHomeActivity.onNotifyClicked; the
 * constructor is private, so instances come only from create.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class SocialHomeActionClickListener implements View.OnClickListener{
    final private SocialHomeActivity activity;

    private SocialHomeActionClickListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SocialHomeActivity activity) {
        return new SocialHomeActionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // The view is passed through unchanged, so the activity can tell which widget was clicked.
        activity.onNotifyClicked(view);
    }
}
