/*
 * Routes clicks to onPhotographClicked on the private conversation activity it was created with.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateConversationPhotographClick implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationPhotographClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationPhotographClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is the only argument and passes through unchanged.
    this.activity.onPhotographClicked(view);
  }
}
