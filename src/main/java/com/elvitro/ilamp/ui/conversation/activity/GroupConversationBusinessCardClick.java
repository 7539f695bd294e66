/*
 * Routes clicks on a view to the group conversation activity's showBusinessCardToast method, and
 * holds that activity as its only state.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationBusinessCardClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationBusinessCardClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationBusinessCardClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is handed over as is, and this listener does no filtering or debouncing.
    this.activity.showBusinessCardToast(view);
  }
}
