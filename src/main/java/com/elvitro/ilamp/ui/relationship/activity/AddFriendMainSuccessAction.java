/*
 * Adapts an RxJava Action1 success callback to the friend-add handler. Each emitted value is cast
 * to ResultsFriendMainBean and passed to handleFriendInfo.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

import rx.functions.Action1;

final class AddFriendMainSuccessAction implements Action1  {
  private final AddFriendDialogActivity.FriendAddHandler owner;

  private AddFriendMainSuccessAction(AddFriendDialogActivity.FriendAddHandler owner){
    this.owner = owner;
  }

  public static Action1 of(AddFriendDialogActivity.FriendAddHandler owner){
    return new AddFriendMainSuccessAction(owner);
  }

  @Override
  public void call(Object o) {
    // Any other value type throws ClassCastException here.
    owner.handleFriendInfo((ResultsFriendMainBean) o);
  }
}
