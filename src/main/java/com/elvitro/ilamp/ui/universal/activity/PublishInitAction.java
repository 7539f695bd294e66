/*
 * Acts as a no-argument RxJava action that calls PublishActivity.initPublishData each time it
 * runs, so the activity's init step fits into an observable chain.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action0;

final class PublishInitAction implements Action0 {
    private final PublishActivity activity;

    private PublishInitAction(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(PublishActivity activity) {
        return new PublishInitAction(activity);
    }

    @Override
    public void call() {
        activity.initPublishData();
    }
}
