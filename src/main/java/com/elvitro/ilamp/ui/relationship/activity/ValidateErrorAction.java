/*
 * Adapts an RxJava Action1 error callback to the validation dialog's click listener. Each
 * throwable is handed to onSendFailure on the listener that created it.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class ValidateErrorAction implements Action1  {
  private final AddFriendValidateDialogActivity.ValidateClickListener owner;

  private ValidateErrorAction(AddFriendValidateDialogActivity.ValidateClickListener
                                 owner){
    this.owner = owner;
  }

  public static Action1 of(AddFriendValidateDialogActivity.ValidateClickListener
                         owner){
    return new ValidateErrorAction(owner);
  }

  @Override
  public void call(Object o) {
    // A value that is not a Throwable throws ClassCastException here.
    owner.onSendFailure((Throwable)o);
  }
}
