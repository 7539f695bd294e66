/*
 * Adapts an RxJava Action1 callback to ChangeBackgroundActivity. It casts the emitted value to
 * Throwable and passes it to handleUploadError. Instances come only from create.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import rx.functions.Action1;

final class BackgroundErrorAction implements Action1 {

    private final ChangeBackgroundActivity activity;

    private BackgroundErrorAction(ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeBackgroundActivity activity) {
        return new BackgroundErrorAction(activity);
    }

    @Override
    public void call(Object arg) {
        // Action1 is used raw, so a value that is not a Throwable fails here with
        // ClassCastException.
        activity.handleUploadError((Throwable) arg);
    }
}
