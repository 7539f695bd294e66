/*
 * Click listener that passes each click to PrivateConversationActivity.onSmallVideoClicked, which
 * first asks for camera and storage permission; the static create factory is the only way to build
 * one.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class PrivateSmallVideoListener implements View.OnClickListener {
  private final PrivateConversationActivity activity;

  private PrivateSmallVideoListener(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PrivateConversationActivity activity) {
    return new PrivateSmallVideoListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSmallVideoClicked(view);
  }
}
