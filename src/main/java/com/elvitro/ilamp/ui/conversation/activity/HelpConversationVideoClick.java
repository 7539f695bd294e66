/*
 * Routes clicks to onSmallVideoClick on the help conversation activity it holds.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpConversationVideoClick implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpConversationVideoClick(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpConversationVideoClick(activity);
  }

  @Override
  public void onClick(View view) {
    // Every click results in one call, and the listener passes the clicked view and adds nothing.
    this.activity.onSmallVideoClick(view);
  }
}
