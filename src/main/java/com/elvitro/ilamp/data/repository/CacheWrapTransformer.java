/*
 * A shared, stateless transformer that hands any stream to ResponseTransformers.unwrapResult,
 * which flat-maps each item through ResponseUnwrapper; it is raw-typed, so callers get it through
 * the generic responseDataTransformer.
 */
package com.elvitro.ilamp.data.repository;

import rx.Observable;

final class CacheWrapTransformer implements Observable.Transformer {
    private static final CacheWrapTransformer instance = new CacheWrapTransformer();

    private CacheWrapTransformer() { }

    public static Observable.Transformer getInstance() {
        return instance;
    }

    public Object call(Object observable) {
        return ResponseTransformers.unwrapResult((Observable) observable);
    }
}
