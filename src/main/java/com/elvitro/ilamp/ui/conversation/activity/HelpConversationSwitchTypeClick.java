/*
 * Routes clicks to onSwitchHumanClick on the help conversation activity and exposes this as a
 * plain View.OnClickListener to register.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpConversationSwitchTypeClick implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpConversationSwitchTypeClick(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpConversationSwitchTypeClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is forwarded as is, and any state switch lives in the activity.
    this.activity.onSwitchHumanClick(view);
  }
}
