/*
 * Binds a RegisterSuccessActivity$1 instance into an rx Action1: create stores it, and every call
 * casts the incoming value to Throwable and passes it to that object's onLoginFailure.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class RegisterSuccessErrorAction implements Action1 {
  private final RegisterSuccessActivity$1 activity;

  private RegisterSuccessErrorAction(com.elvitro.ilamp.ui.activity.RegisterSuccessActivity$1 activity) {
    this.activity = activity;
  }

  public static Action1 create(com.elvitro.ilamp.ui.activity.RegisterSuccessActivity$1 activity) {
    return new RegisterSuccessErrorAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onLoginFailure((Throwable) value);
  }
}
