/*
 * Routes clicks to onLocationClicked on the private conversation activity given to create.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateConversationCameraMediaClick implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationCameraMediaClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationCameraMediaClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view passes through unchanged, and this class holds no state beyond the activity
    // reference.
    this.activity.onLocationClicked(view);
  }
}
