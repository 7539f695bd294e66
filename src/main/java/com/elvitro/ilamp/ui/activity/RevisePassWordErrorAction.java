/*
 * Wraps a RevisePassWordActivity$5 object in an rx Action1: create keeps the reference, and each
 * value given to call is cast to Throwable and passed on to onLoginError.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class RevisePassWordErrorAction implements Action1 {
  private final RevisePassWordActivity$5 activity;

  private RevisePassWordErrorAction(com.elvitro.ilamp.ui.activity.RevisePassWordActivity$5 activity) {
    this.activity = activity;
  }

  public static Action1 create(com.elvitro.ilamp.ui.activity.RevisePassWordActivity$5 activity) {
    return new RevisePassWordErrorAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onLoginError((Throwable) value);
  }
}
