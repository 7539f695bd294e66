/*
 * Routes clicks to openGroupInfo on the group conversation activity and exposes this as a plain
 * View.OnClickListener for registration.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationGroupInfoClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationGroupInfoClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationGroupInfoClick(activity);
  }

  @Override
  public void onClick(View view) {
    // Each click triggers one call with the clicked view, and whatever opening involves happens
    // inside the activity.
    this.activity.openGroupInfo(view);
  }
}
