/*
 * RxJava Action1 that casts each emitted item to BaseMessage and routes it through
 * PrivateConversationActivity.dispatchMessageReceived into the activity's private
 * onMessageReceived; any other item type fails the cast.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import com.elvitro.ilamp.im.model.message.BaseMessage;

final class PrivateMessageCallback implements rx.functions.Action1 {
  private final PrivateConversationActivity activity;

  private PrivateMessageCallback(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PrivateConversationActivity activity) {
    return new PrivateMessageCallback(activity);
  }

  @Override
  public void call(Object message) {
    PrivateConversationActivity.dispatchMessageReceived(activity, (BaseMessage) message);
  }
}
