/*
 * Turns RevisePassWordActivity.ClickListener into an rx Action1 that takes send-code replies: each
 * value is cast to ResponseWrapper and passed to onSendCodeResult on the listener stored by the
 * create factory.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class RevisePassWordSuccessAction implements Action1 {
  private final RevisePassWordActivity.ClickListener presenter;

  private RevisePassWordSuccessAction(RevisePassWordActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(RevisePassWordActivity.ClickListener presenter) {
    return new RevisePassWordSuccessAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onSendCodeResult((ResponseWrapper) value);
  }
}
