/*
 * Shared, stateless error callback for the video download subscription. It casts the emitted
 * object to Throwable and logs it through VideoPlayerUtils.onDownloadError.
 */
package com.elvitro.ilamp.ui.utils;

import rx.functions.Action1;

final class ThrowableLogAction implements Action1 {
    private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

    private ThrowableLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) {
        VideoPlayerUtils.onDownloadError((Throwable) throwable);
    }
}
