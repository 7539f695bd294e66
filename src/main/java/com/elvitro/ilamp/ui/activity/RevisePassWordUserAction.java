/*
 * Wraps a RevisePassWordActivity$5 object in an rx Action1 for the success path: create keeps the
 * reference, and each value passed to call is cast to UserInfo and forwarded to onLoginSuccess.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.model.UserInfo;

import rx.functions.Action1;

final class RevisePassWordUserAction implements Action1 {
  private final RevisePassWordActivity$5 activity;

  private RevisePassWordUserAction(com.elvitro.ilamp.ui.activity.RevisePassWordActivity$5 activity) {
    this.activity = activity;
  }

  public static Action1 create(com.elvitro.ilamp.ui.activity.RevisePassWordActivity$5 activity) {
    return new RevisePassWordUserAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onLoginSuccess((UserInfo) value);
  }
}
