package com.elvitro.ilamp.ui.conversation.activity;

import com.elvitro.ilamp.im.model.message.BaseMessage;

final class GroupMessageCallback implements rx.c.b_2 {
  private final GroupConversationActivity activity;

  private GroupMessageCallback(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static rx.c.b_2 create(GroupConversationActivity activity) {
    return new GroupMessageCallback(activity);
  }

  @Override
  public void call(Object message) {
    GroupConversationActivity.dispatchMessageReceived(activity, (BaseMessage) message);
  }
}
