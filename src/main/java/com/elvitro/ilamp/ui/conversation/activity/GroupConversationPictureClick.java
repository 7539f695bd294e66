/*
 * Routes clicks to onSelectPictureClick on the group conversation activity given to the static
 * create factory.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class GroupConversationPictureClick implements View.OnClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationPictureClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupConversationActivity activity) {
    return new GroupConversationPictureClick(activity);
  }

  @Override
  public void onClick(View view) {
    // One click yields one call, with the clicked view as the only argument.
    this.activity.onSelectPictureClick(view);
  }
}
