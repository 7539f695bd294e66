/*
 * Routes clicks to onPhotographClick on the group conversation activity it was created with.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationPhotographClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationPhotographClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationPhotographClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view passes through, and the listener adds no logic of its own.
    this.activity.onPhotographClick(view);
  }
}
