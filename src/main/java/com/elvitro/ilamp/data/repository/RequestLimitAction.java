/*
 * Stateless singleton side effect used with doOnNext on SMS sends. It passes each response to
 * UserRepository.checkRequestLimit, whose exception turns that emission into an error.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class RequestLimitAction implements Action1<ResponseWrapper> {

    private static final RequestLimitAction INSTANCE = new RequestLimitAction();

    private RequestLimitAction() {
        //do nothing
    }

    public static Action1<ResponseWrapper> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(ResponseWrapper responseWrapper) {
        UserRepository.checkRequestLimit(responseWrapper);
    }

}
