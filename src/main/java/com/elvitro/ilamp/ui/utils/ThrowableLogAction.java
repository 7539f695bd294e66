package com.elvitro.ilamp.ui.utils;

import rx.c.b_2;

final class ThrowableLogAction implements b_2 {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

    private ThrowableLogAction() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) {
        VideoPlayerUtils.onDownloadError((Throwable) throwable);
    }
}
