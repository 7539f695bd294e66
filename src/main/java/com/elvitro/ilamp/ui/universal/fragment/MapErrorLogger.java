/*
 * Shared stateless RxJava error action that only logs each Throwable through Logger.d, with a
 * single INSTANCE returned by getInstance.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.common.app.Logger;

import rx.functions.Action1;

final class MapErrorLogger implements Action1<Throwable> {
    private static final MapErrorLogger INSTANCE = new MapErrorLogger();

    private MapErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.d(throwable);
    }
}
