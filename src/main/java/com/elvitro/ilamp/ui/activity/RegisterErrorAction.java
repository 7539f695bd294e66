/*
 * Adapts RegisterActivity.ClickListener to an rx Action1: create stores the listener, and each
 * value passed to call is cast to Throwable and forwarded to onRegisterFailure.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class RegisterErrorAction implements Action1 {
  private final RegisterActivity.ClickListener presenter;

  private RegisterErrorAction(RegisterActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(RegisterActivity.ClickListener presenter) {
    return new RegisterErrorAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onRegisterFailure((Throwable) value);
  }
}
