/*
 * Routes clicks to onSendClick on the group conversation activity, so the control can be wired
 * with one factory call.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationSendClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationSendClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationSendClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The listener sends nothing itself, and what happens on the click is decided entirely by the
    // activity.
    this.activity.onSendClick(view);
  }
}
