/*
 * An Action1 that casts each emitted item to the raw ResponseWrapper type and forwards it to
 * onRegisterResponse on the RegisterActivity.ClickListener it holds; items of other types fail the
 * cast.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class RegisterResponseAction implements Action1 {
    private final RegisterActivity.ClickListener controller;

    private RegisterResponseAction(RegisterActivity.ClickListener controller) {
        this.controller = controller;
    }

    public static Action1 create(RegisterActivity.ClickListener controller) {
        return new RegisterResponseAction(controller);
    }

    @Override
    public void call(final Object response) {
        this.controller.onRegisterResponse((ResponseWrapper) response);

    }
}
