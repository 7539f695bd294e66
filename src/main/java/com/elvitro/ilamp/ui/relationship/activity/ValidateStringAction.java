/*
 * Adapts an RxJava Action1 success callback to the validation dialog's click listener. Each
 * emitted value is cast to String and passed to onSendSuccess.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import rx.functions.Action1;

final class ValidateStringAction implements Action1  {
  private final AddFriendValidateDialogActivity.ValidateClickListener owner;

  private ValidateStringAction(AddFriendValidateDialogActivity.ValidateClickListener
                                 owner){
    this.owner = owner;
  }

  public static Action1 of(AddFriendValidateDialogActivity.ValidateClickListener
                         owner){
    return new ValidateStringAction(owner);
  }

  @Override
  public void call(Object o) {
    // A non-String value fails with ClassCastException, while a null value passes through
    // unchanged.
    owner.onSendSuccess((String)o);
  }
}
