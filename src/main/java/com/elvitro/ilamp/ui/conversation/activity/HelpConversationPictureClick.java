/*
 * Routes clicks to onSelectPictureClick on the help conversation activity it was created for.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpConversationPictureClick implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpConversationPictureClick(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpConversationPictureClick(activity);
  }

  @Override
  public void onClick(View view) {
    // Each click makes one call, with the clicked view passed through unchanged.
    this.activity.onSelectPictureClick(view);
  }
}
