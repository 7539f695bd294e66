/*
 * Adapts DefaultLogInActivity.LoginClickListener to an rx Action1 error callback: create captures
 * the listener, and each call casts its value to Throwable and forwards it to onLoginError.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class DefaultLogInErrorAction implements Action1 {
  private final DefaultLogInActivity.LoginClickListener presenter;

  private DefaultLogInErrorAction(DefaultLogInActivity.LoginClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(DefaultLogInActivity.LoginClickListener presenter) {
    return new DefaultLogInErrorAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onLoginError((Throwable) value);
  }
}
