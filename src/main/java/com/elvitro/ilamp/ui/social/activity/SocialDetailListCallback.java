/*
 * Rx action that casts each emitted value to a List and passes it to
 * SocialDetailActivity.showPublishDetail.
 */
package com.elvitro.ilamp.ui.social.activity;

import java.util.List;

final class SocialDetailListCallback implements rx.functions.Action1{
    final private SocialDetailActivity activity;

    private SocialDetailListCallback(SocialDetailActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(SocialDetailActivity activity) {
        return new SocialDetailListCallback(activity);
    }

    @Override
    public void call(Object arg) {
        // A value that is not a List throws ClassCastException here, before the activity is
        // reached.
        activity.showPublishDetail((List) arg);
    }
}
