/*
 * Routes clicks to onSelectPictureClicked on the private conversation activity given to create.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateConversationPictureClick implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationPictureClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationPictureClick(activity);
  }

  @Override
  public void onClick(View view) {
    // Every click becomes one call, and this class adds no logic and keeps only the activity.
    this.activity.onSelectPictureClicked(view);
  }
}
