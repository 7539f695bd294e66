package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class NewFriendInfoErrorAction implements Action1  {
  /**
   * Holds no state, so one shared instance is reused. Each throwable goes to the static logError.
   */
  private static final NewFriendInfoErrorAction INSTANCE = new NewFriendInfoErrorAction();

  private NewFriendInfoErrorAction(){}

  public static Action1 instance(){
    return INSTANCE;
  }

  @Override
  public void call(Object o) {
    NewFriendInfoActivity.logError((Throwable) o);
  }
}
