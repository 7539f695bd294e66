/*
 * Routes clicks to onPhotographClick on the help conversation activity given to create.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpConversationPhotographClick implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpConversationPhotographClick(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpConversationPhotographClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is the only argument, and this class keeps no state beyond the activity.
    this.activity.onPhotographClick(view);
  }
}
