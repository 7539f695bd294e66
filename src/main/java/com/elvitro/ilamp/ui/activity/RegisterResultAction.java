/*
 * Adapts RegisterActivity.ClickListener to an rx Action1 that receives server replies: each value
 * is cast to ResponseWrapper and passed to onRegisterResponse, so a value of another type fails
 * with ClassCastException.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class RegisterResultAction implements Action1 {
  private final RegisterActivity.ClickListener presenter;

  private RegisterResultAction(RegisterActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(RegisterActivity.ClickListener presenter) {
    return new RegisterResultAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onRegisterResponse((ResponseWrapper) value);
  }
}
