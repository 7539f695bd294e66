/*
 * Error callback for an RxJava subscription that passes each failure to onLoadError on the
 * GroupConversationActivity$2 object it wraps.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import rx.functions.Action1;

final class GroupConversationErrorCallback implements Action1 {
  private final GroupConversationActivity$2 owner;

  private GroupConversationErrorCallback(GroupConversationActivity$2 owner) {
    this.owner = owner;
  }

  public static Action1 create(GroupConversationActivity$2 owner) {
    return new GroupConversationErrorCallback(owner);
  }

  @Override
  public void call(Object error) {
    // The raw Object is cast to Throwable, so a value of any other type throws ClassCastException
    // here.
    this.owner.onLoadError((Throwable) error);
  }
}
