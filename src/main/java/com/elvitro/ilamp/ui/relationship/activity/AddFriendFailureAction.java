/*
 * Adapts an RxJava Action1 callback to the friend-add handler. Each received value is cast to
 * Throwable and handed to handleError.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class AddFriendFailureAction implements Action1  {
  private final AddFriendDialogActivity.FriendAddHandler owner;

  private AddFriendFailureAction(AddFriendDialogActivity.FriendAddHandler owner){
    this.owner = owner;
  }

  public static Action1 of(AddFriendDialogActivity.FriendAddHandler owner){
    return new AddFriendFailureAction(owner);
  }

  @Override
  public void call(Object o) {
    // A value that is not a Throwable throws ClassCastException before handleError is reached.
    owner.handleError((Throwable) o);
  }
}
