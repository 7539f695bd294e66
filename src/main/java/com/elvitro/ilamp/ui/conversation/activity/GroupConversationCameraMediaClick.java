/*
 * Routes clicks on a view to showSmallVideoToast on the group conversation activity passed to
 * create.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationCameraMediaClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationCameraMediaClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationCameraMediaClick(activity);
  }

  @Override
  public void onClick(View view) {
    // Each click, repeated or not, produces one call, and the activity receives the clicked view.
    this.activity.showSmallVideoToast(view);
  }
}
