/*
 * Adapts an RxJava Action1 to GroupConversationActivity: each emitted item is cast to BaseMessage
 * and passed to handleReceivedMessage, so any other item type fails the cast.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import com.elvitro.ilamp.im.model.message.BaseMessage;

final class GroupMessageCallback implements rx.functions.Action1 {
  private final GroupConversationActivity activity;

  private GroupMessageCallback(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(GroupConversationActivity activity) {
    return new GroupMessageCallback(activity);
  }

  @Override
  public void call(Object message) {
    activity.handleReceivedMessage((BaseMessage) message);
  }
}
