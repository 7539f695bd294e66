/*
 * Action1 callback that casts each emitted value to BaseMessage and hands it to onMessageReceived
 * on the help conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import com.elvitro.ilamp.im.model.message.BaseMessage;

import rx.functions.Action1;

final class HelpConversationCallback implements Action1 {
  private final HelpConversationActivity activity;

  private HelpConversationCallback(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(HelpConversationActivity activity) {
    return new HelpConversationCallback(activity);
  }

  @Override
  public void call(Object message) {
    // A value that is not a BaseMessage fails the cast with ClassCastException, while a null value
    // passes through as null.
    this.activity.onMessageReceived((BaseMessage) message);
  }
}
