/*
 * Shared Rx error callback that writes any Throwable to the app logger; syncConversations uses it
 * for failed conversation loads.
 */
package com.elvitro.ilamp.im;

import com.elvitro.ilamp.common.app.Logger;

import rx.functions.Action1;

final class ErrorLogAction implements Action1<Throwable> {

    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    private ErrorLogAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.log(throwable);
    }

}
