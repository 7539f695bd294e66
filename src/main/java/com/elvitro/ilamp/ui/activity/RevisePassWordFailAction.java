/*
 * Adapts RevisePassWordActivity.ClickListener to an rx Action1 error callback; each value is cast
 * to Throwable and forwarded to onCheckPhoneError on the listener captured by create.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class RevisePassWordFailAction implements Action1 {
  private final RevisePassWordActivity.ClickListener presenter;

  private RevisePassWordFailAction(RevisePassWordActivity.ClickListener presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(RevisePassWordActivity.ClickListener presenter) {
    return new RevisePassWordFailAction(presenter);
  }

  @Override
  public void call(Object value) {
    this.presenter.onCheckPhoneError((Throwable) value);
  }
}
