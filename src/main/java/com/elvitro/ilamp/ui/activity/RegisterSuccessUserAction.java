/*
 * Binds a RegisterSuccessActivity$1 instance into an rx Action1 for the success path: create
 * stores the target, and each value received by call is cast to UserInfo and delivered to
 * onLoginSuccess.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.model.UserInfo;

import rx.functions.Action1;

final class RegisterSuccessUserAction implements Action1 {
  private final RegisterSuccessActivity$1 activity;

  private RegisterSuccessUserAction(com.elvitro.ilamp.ui.activity.RegisterSuccessActivity$1 activity) {
    this.activity = activity;
  }

  public static Action1 create(com.elvitro.ilamp.ui.activity.RegisterSuccessActivity$1 activity) {
    return new RegisterSuccessUserAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onLoginSuccess((UserInfo) value);
  }
}
