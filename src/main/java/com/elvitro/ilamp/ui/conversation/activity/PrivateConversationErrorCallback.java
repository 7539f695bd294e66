/*
 * Error callback for an RxJava subscription that passes each failure to onLoadError on the
 * PrivateConversationActivity$2 object it wraps.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import rx.functions.Action1;

final class PrivateConversationErrorCallback implements Action1 {
  private final PrivateConversationActivity$2 owner;

  private PrivateConversationErrorCallback(PrivateConversationActivity$2 owner) {
    this.owner = owner;
  }

  public static Action1 create(PrivateConversationActivity$2 owner) {
    return new PrivateConversationErrorCallback(owner);
  }

  @Override
  public void call(Object error) {
    // The Object argument is cast to Throwable, so any other type throws ClassCastException here.
    this.owner.onLoadError((Throwable) error);
  }
}
