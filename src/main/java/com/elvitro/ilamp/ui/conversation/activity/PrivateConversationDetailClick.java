/*
 * Routes clicks to onBusinessCardClicked on the private conversation activity, which it holds as
 * its only field.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateConversationDetailClick implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationDetailClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationDetailClick(activity);
  }

  @Override
  public void onClick(View view) {
    // One click yields one call with the clicked view, and all behaviour lives in the activity.
    this.activity.onBusinessCardClicked(view);
  }
}
