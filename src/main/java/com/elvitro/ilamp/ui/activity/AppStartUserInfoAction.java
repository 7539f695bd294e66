/*
 * Routes values from an rx stream into AppStartActivity: create binds the activity, and call casts
 * each value to UserInfo before handing it to onLoginSuccess.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.data.remote.model.UserInfo;

import rx.functions.Action1;

final class AppStartUserInfoAction implements Action1 {
  private final AppStartActivity activity;

  private AppStartUserInfoAction(AppStartActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AppStartActivity activity) {
    return new AppStartUserInfoAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onLoginSuccess((UserInfo) value);
  }
}
