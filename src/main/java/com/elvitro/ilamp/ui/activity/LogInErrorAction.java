/*
 * An Action1 that casts the emitted object to Throwable and forwards it to onLoginFailure on the
 * LogInActivity.LoginClickListener it holds; objects of other types fail the cast.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class LogInErrorAction implements Action1 {
    private final LogInActivity.LoginClickListener controller;

    private LogInErrorAction(LogInActivity.LoginClickListener controller) {
        this.controller = controller;
    }

    public static Action1 create(LogInActivity.LoginClickListener controller) {
        return new LogInErrorAction(controller);
    }

    @Override
    public void call(final Object error) {
        this.controller.onLoginFailure((Throwable) error);

    }
}
