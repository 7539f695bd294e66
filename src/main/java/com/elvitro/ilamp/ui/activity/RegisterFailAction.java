/*
 * Turns RegisterActivity.ClickListener into an rx Action1 for send-code errors: call casts its
 * value to Throwable and forwards it to onSendCodeFailure on the stored listener.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class RegisterFailAction implements Action1 {
  private final RegisterActivity.ClickListener presenter;

  private RegisterFailAction(RegisterActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(RegisterActivity.ClickListener presenter) {
    return new RegisterFailAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onSendCodeFailure((Throwable) value);
  }
}
