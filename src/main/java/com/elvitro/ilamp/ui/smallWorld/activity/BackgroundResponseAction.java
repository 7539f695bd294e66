/*
 * Adapts an RxJava Action1 callback to ChangeBackgroundActivity. It casts each emitted value to
 * ResponseWrapper and passes it to handleUploadResult. The action keeps no state beyond the
 * activity reference captured by create.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class BackgroundResponseAction implements Action1 {

    private final ChangeBackgroundActivity activity;

    private BackgroundResponseAction(ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeBackgroundActivity activity) {
        return new BackgroundResponseAction(activity);
    }

    @Override
    public void call(Object arg) {
        // The raw Action1 hands over Object, so a non-ResponseWrapper value throws
        // ClassCastException here.
        activity.handleUploadResult((ResponseWrapper) arg);
    }
}
