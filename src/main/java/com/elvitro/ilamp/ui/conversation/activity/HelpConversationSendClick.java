/*
 * Routes clicks to onSendClick on the help conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpConversationSendClick implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpConversationSendClick(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpConversationSendClick(activity);
  }

  @Override
  public void onClick(View view) {
    // No sending happens here, and the activity does all of it with the clicked view.
    this.activity.onSendClick(view);
  }
}
