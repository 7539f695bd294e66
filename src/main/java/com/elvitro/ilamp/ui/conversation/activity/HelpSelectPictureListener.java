/*
 * Click listener that passes each click, with the clicked view, to
 * HelpConversationActivity.onSelectPictureClick; the private constructor leaves the static create
 * factory as the only way to build one.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpSelectPictureListener implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpSelectPictureListener(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpSelectPictureListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSelectPictureClick(view);
  }
}
