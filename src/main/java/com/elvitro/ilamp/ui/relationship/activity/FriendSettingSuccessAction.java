/*
 * Adapts an RxJava Action1 success callback to the friend-setting button listener. Each emitted
 * value is cast to ResponseWrapper and handed to that listener's handleDeleteResponse.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class FriendSettingSuccessAction implements Action1  {
  private final FriendSettingActivity.ButtonClickListener owner;

  private FriendSettingSuccessAction(FriendSettingActivity.ButtonClickListener owner) {
    this.owner = owner;
  }

  public static Action1 of(FriendSettingActivity.ButtonClickListener
                                               owner){
    return new FriendSettingSuccessAction(owner);
  }

  @Override
  public void call(Object o) {
    // Any other value type throws ClassCastException before the listener sees it.
    owner.handleDeleteResponse((ResponseWrapper) o);
  }
}
