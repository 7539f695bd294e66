/*
 * Adapts an RxJava Action1 error callback to the friend-add handler. Each value it receives is
 * cast to Throwable and passed to handleAddError.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class AddFriendErrorAction implements Action1  {
  private final AddFriendDialogActivity.FriendAddHandler owner;

  private AddFriendErrorAction(AddFriendDialogActivity.FriendAddHandler owner){
    this.owner = owner;
  }

  public static Action1 of(AddFriendDialogActivity.FriendAddHandler owner){
    return new AddFriendErrorAction(owner);
  }

  @Override
  public void call(Object o) {
    // A value that is not a Throwable fails here with ClassCastException.
    owner.handleAddError((Throwable) o);
  }
}
