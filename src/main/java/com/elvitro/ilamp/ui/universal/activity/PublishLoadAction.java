/*
 * Acts as a no-argument RxJava action that calls PublishActivity.loadPublishData each time it
 * runs, so the activity's load step fits into an observable chain.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action0;

final class PublishLoadAction implements Action0 {
    private final PublishActivity activity;

    private PublishLoadAction(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(PublishActivity activity) {
        return new PublishLoadAction(activity);
    }

    @Override
    public void call() {
        activity.loadPublishData();
    }
}
