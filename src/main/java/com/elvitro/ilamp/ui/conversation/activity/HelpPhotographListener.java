/*
 * Click listener that passes each click, with the clicked view, to
 * HelpConversationActivity.onPhotographClick; the private constructor leaves the static create
 * factory as the only way to build one.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;

final class HelpPhotographListener implements View.OnClickListener {
  private final HelpConversationActivity activity;

  private HelpPhotographListener(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HelpConversationActivity activity) {
    return new HelpPhotographListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onPhotographClick(view);
  }
}
