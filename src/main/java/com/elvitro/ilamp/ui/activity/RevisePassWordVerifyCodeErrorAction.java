/*
 * Adapts an Rx error callback to the password-change ClickListener. Every value is cast to
 * Throwable, so it only fits an onError slot.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

/**
 * Error callback for code verification; the emitted Throwable goes to onVerifyCodeError.
 */
final class RevisePassWordVerifyCodeErrorAction implements Action1 {
  private final RevisePassWordActivity.ClickListener presenter;

  private RevisePassWordVerifyCodeErrorAction(RevisePassWordActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  /**
   * Each call makes a new instance bound to one presenter; nothing is shared between
   * subscriptions.
   */
  public static Action1 create(RevisePassWordActivity.ClickListener presenter) {
    return new RevisePassWordVerifyCodeErrorAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onVerifyCodeError((Throwable) value);
  }
}
