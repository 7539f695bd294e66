/*
 * Routes clicks to onSendClicked on the private conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateConversationSendClick implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationSendClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationSendClick(activity);
  }

  @Override
  public void onClick(View view) {
    // Nothing is sent here, and the activity handles the click with the view it receives.
    this.activity.onSendClicked(view);
  }
}
