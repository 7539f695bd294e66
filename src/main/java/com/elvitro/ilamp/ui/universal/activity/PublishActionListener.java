/*
 * Turns a click on a view into a call to PublishActivity.onPublishAction with the clicked view, so
 * the activity can register its handler through the static create factory.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

final class PublishActionListener implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishActionListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishActionListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPublishAction(view);
    }
}
