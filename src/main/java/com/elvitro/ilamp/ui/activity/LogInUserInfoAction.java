/*
 * An Action1 that casts each emitted item to UserInfo and forwards it to onLoginSuccess on the
 * LogInActivity.LoginClickListener, which is fixed when create builds the instance.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.model.UserInfo;

import rx.functions.Action1;

final class LogInUserInfoAction implements Action1 {
    private final LogInActivity.LoginClickListener controller;

    private LogInUserInfoAction(LogInActivity.LoginClickListener controller) {
        this.controller = controller;
    }

    public static Action1 create(LogInActivity.LoginClickListener controller) {
        return new LogInUserInfoAction(controller);
    }

    @Override
    public void call(final Object userInfo) {
        this.controller.onLoginSuccess((UserInfo) userInfo);

    }
}
