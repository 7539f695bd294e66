/*
 * Adapts an RxJava Action1 error callback to the friend-setting button listener. Each throwable is
 * passed to showDeleteError on the listener that created it.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class FriendSettingErrorAction implements Action1  {
  private final FriendSettingActivity.ButtonClickListener owner;

  private FriendSettingErrorAction(FriendSettingActivity.ButtonClickListener owner) {
    this.owner = owner;
  }

  public static Action1 of(FriendSettingActivity.ButtonClickListener owner){
    return new FriendSettingErrorAction(owner);
  }

  @Override
  public void call(Object o) {
    // A value that is not a Throwable throws ClassCastException here.
    owner.showDeleteError((Throwable) o);
  }
}
