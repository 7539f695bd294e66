/*
 * Adapts an RxJava Action1 callback to ChangeBackgroundActivity. It casts the emitted value to
 * Throwable and hands it to logError. The private constructor leaves create as the only way to
 * build one.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import rx.functions.Action1;

final class BackgroundFailureAction implements Action1 {

    private final ChangeBackgroundActivity activity;

    private BackgroundFailureAction(ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeBackgroundActivity activity) {
        return new BackgroundFailureAction(activity);
    }

    @Override
    public void call(Object arg) {
        // Any argument that is not a Throwable throws ClassCastException before logError runs.
        activity.logError((Throwable) arg);
    }
}
