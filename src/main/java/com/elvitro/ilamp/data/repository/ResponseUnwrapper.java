/*
 * Stateless singleton Func1 over the raw ResponseWrapper type; call returns whatever
 * ResponseTransformers.handleResponse gives for the response, typed only as Object.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Func1;

final class ResponseUnwrapper implements Func1<ResponseWrapper, Object> {
    private static final ResponseUnwrapper INSTANCE = new ResponseUnwrapper();

    private ResponseUnwrapper() { }

    public static Func1<ResponseWrapper, Object> getInstance() { return INSTANCE; }

    @Override
    public Object call(ResponseWrapper response) { return ResponseTransformers.handleResponse(response); }
}
