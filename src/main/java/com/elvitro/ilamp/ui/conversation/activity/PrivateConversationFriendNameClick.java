/*
 * Routes clicks to onFriendNameClicked on the private conversation activity given to the factory.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateConversationFriendNameClick implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationFriendNameClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationFriendNameClick(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed unchanged, and the listener neither reads nor checks it.
    this.activity.onFriendNameClicked(view);
  }
}
