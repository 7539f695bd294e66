/*
 * Shared RxJava error action that logs each Throwable it receives through Logger.d; it holds no
 * state, so one INSTANCE serves every subscriber.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.common.app.Logger;

import rx.functions.Action1;

final class ListErrorLogger implements Action1<Throwable> {
    private static final ListErrorLogger INSTANCE = new ListErrorLogger();

    private ListErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.d(throwable);
    }
}
