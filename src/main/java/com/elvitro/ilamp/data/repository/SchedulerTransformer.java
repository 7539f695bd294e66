/*
 * A shared, raw-typed transformer behind networkTransformer that passes any stream to
 * ResponseTransformers.applySchedulers, which subscribes and unsubscribes it on the io scheduler
 * and attaches the result and error consumers.
 */
package com.elvitro.ilamp.data.repository;

import rx.Observable;

final class SchedulerTransformer implements Observable.Transformer {
    private static final SchedulerTransformer instance = new SchedulerTransformer();

    private SchedulerTransformer() { }

    public static Observable.Transformer getInstance() {
        return instance;
    }

    public Object call(Object observable) {
        return ResponseTransformers.applySchedulers((Observable) observable);
    }
}
