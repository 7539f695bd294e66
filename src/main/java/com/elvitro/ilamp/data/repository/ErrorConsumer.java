/*
 * Stateless Action1 that hands each Throwable to ResponseTransformers.checkSessionExpiredError;
 * getInstance always returns the one instance created when the class loads.
 */
package com.elvitro.ilamp.data.repository;

import rx.functions.Action1;

final class ErrorConsumer implements Action1<Throwable> {
    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() { }

    public static Action1<Throwable> getInstance() { return INSTANCE; }

    @Override
    public void call(Throwable throwable) { ResponseTransformers.checkSessionExpiredError(throwable); }
}
