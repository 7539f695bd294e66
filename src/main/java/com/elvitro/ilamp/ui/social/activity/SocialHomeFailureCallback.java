/*
 * Rx error action that routes the emitted Throwable to SocialHomeActivity.onLoadFailed.
 */
package com.elvitro.ilamp.ui.social.activity;

final class SocialHomeFailureCallback implements rx.functions.Action1{
    /**
     * Held strongly for as long as the subscription keeps this callback.
     */
    final private SocialHomeActivity activity;

    private SocialHomeFailureCallback(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(SocialHomeActivity activity) {
        return new SocialHomeFailureCallback(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onLoadFailed((Throwable) arg);
    }
}
