/*
 * Holds no state, so one shared instance is reused. Each throwable goes to FriendSettingActivity's
 * static onDeleteError.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

/**
 * 处理接口错误
 */
final class FriendSettingErrorLogAction implements Action1  {
  private static final FriendSettingErrorLogAction INSTANCE = new FriendSettingErrorLogAction();

  private FriendSettingErrorLogAction(){}

  public static Action1 instance(){
    return INSTANCE;
  }

  @Override
  public void call(Object throwable) {
    // A value that is not a Throwable throws ClassCastException.
    FriendSettingActivity.onDeleteError((Throwable) throwable);
  }
}
