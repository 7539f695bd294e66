/*
 * Forwards each click, with the clicked view, to PublishActivity.onPublishTap, so the activity can
 * attach its tap handler through the static create factory.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

final class PublishTapListener implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishTapListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishTapListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPublishTap(view);
    }
}
