/*
 * A single shared stateless instance forwards every emitted Throwable to the static
 * CertifiedActivity.onSubmitError, so it holds no activity reference.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Action1;

final class ErrorHandler implements Action1
{
    private static final ErrorHandler INSTANCE = new ErrorHandler();


    private ErrorHandler() {

    }

    public static Action1 getInstance() {

        return INSTANCE;
    }

    @Override
    public void call(Object o) {

        CertifiedActivity.onSubmitError((Throwable) o);
    }
}
