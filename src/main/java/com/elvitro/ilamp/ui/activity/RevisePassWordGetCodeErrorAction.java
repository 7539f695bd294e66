/*
 * Adapts an Rx error callback to the password-change ClickListener. Every value is cast to
 * Throwable, so it only fits an onError slot.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

/**
 * Error callback for getting the code; the emitted Throwable goes to onGetCodeError.
 */
final class RevisePassWordGetCodeErrorAction implements Action1 {
  private final RevisePassWordActivity.ClickListener presenter;

  private RevisePassWordGetCodeErrorAction(RevisePassWordActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  /**
   * Each call makes a new instance bound to one presenter; nothing is shared between
   * subscriptions.
   */
  public static Action1 create(RevisePassWordActivity.ClickListener presenter) {
    return new RevisePassWordGetCodeErrorAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onGetCodeError((Throwable) value);
  }
}
