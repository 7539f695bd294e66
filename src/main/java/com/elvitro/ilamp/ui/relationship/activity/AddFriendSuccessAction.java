/*
 * Adapts an RxJava Action1 success callback to the friend-add handler. Each emitted value is cast
 * to ResponseWrapper and passed to handleAddResult.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class AddFriendSuccessAction implements Action1  {
  private final AddFriendDialogActivity.FriendAddHandler owner;

  private AddFriendSuccessAction(AddFriendDialogActivity.FriendAddHandler owner){
    this.owner = owner;
  }

  public static Action1 of(AddFriendDialogActivity.FriendAddHandler owner){
    return new AddFriendSuccessAction(owner);
  }

  @Override
  public void call(Object o) {
    // Any other value type throws ClassCastException here.
    owner.handleAddResult((ResponseWrapper) o);
  }
}
