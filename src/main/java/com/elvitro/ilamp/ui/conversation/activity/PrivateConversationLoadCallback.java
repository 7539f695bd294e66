/*
 * Success callback for an RxJava subscription that hands each emitted value, cast to a raw List,
 * to render on the PrivateConversationActivity$2 object.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import java.util.List;

import rx.functions.Action1;

final class PrivateConversationLoadCallback implements Action1 {
  private final PrivateConversationActivity$2 owner;

  private PrivateConversationLoadCallback(PrivateConversationActivity$2 owner) {
    this.owner = owner;
  }

  public static Action1 create(PrivateConversationActivity$2 owner) {
    return new PrivateConversationLoadCallback(owner);
  }

  @Override
  public void call(Object messages) {
    // No element types are checked here, and a value that is not a List throws ClassCastException.
    this.owner.render((List) messages);
  }
}
