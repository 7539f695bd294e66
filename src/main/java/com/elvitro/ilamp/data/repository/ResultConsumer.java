/*
 * Stateless singleton Action1 that passes each result it receives to
 * ResponseTransformers.checkSessionExpired; getInstance always returns the same instance.
 */
package com.elvitro.ilamp.data.repository;

import rx.functions.Action1;

final class ResultConsumer implements Action1<Object> {
    private static final ResultConsumer INSTANCE = new ResultConsumer();

    private ResultConsumer() { }

    public static Action1<Object> getInstance() { return INSTANCE; }

    @Override
    public void call(Object result) { ResponseTransformers.checkSessionExpired(result); }
}
