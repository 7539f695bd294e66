/*
 * Adapts DefaultLogInActivity.LoginClickListener to an rx Action1 for successful logins: the
 * factory binds the listener once, and every value delivered to call is cast to UserInfo and
 * passed to onLoginSuccess.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.model.UserInfo;

import rx.functions.Action1;

final class DefaultLogInUserAction implements Action1 {
  private final DefaultLogInActivity.LoginClickListener presenter;

  private DefaultLogInUserAction(DefaultLogInActivity.LoginClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(DefaultLogInActivity.LoginClickListener presenter) {
    return new DefaultLogInUserAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onLoginSuccess((UserInfo) value);
  }
}
