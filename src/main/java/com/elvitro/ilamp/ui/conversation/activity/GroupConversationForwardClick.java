/*
 * Routes clicks on a view to showLocationToast on the group conversation activity given to create.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationForwardClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationForwardClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationForwardClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed along unchanged, and the listener keeps no state beyond the
    // activity reference.
    this.activity.showLocationToast(view);
  }
}
