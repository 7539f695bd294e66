/*
 * Routes clicks to openGroupInfoFromVideo on the group conversation activity it holds.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationVideoInfoClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationVideoInfoClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationVideoInfoClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed along unchanged, and nothing here reads or checks it.
    this.activity.openGroupInfoFromVideo(view);
  }
}
