/*
 * Holds no state, so one shared instance is reused. Each emitted value is cast to Boolean and sent
 * to FriendSettingActivity's static onDeleteSuccess.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class FriendSettingBooleanAction implements Action1  {
  private static final FriendSettingBooleanAction INSTANCE = new FriendSettingBooleanAction();

  private FriendSettingBooleanAction(){}

  public static Action1 instance(){
    return INSTANCE;
  }

  @Override
  public void call(Object bool) {
    // A non-Boolean value fails with ClassCastException.
    FriendSettingActivity.onDeleteSuccess((Boolean) bool);
  }
}
