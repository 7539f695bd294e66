/*
 * Click listener that forwards each click, with its view, to SocialHomeActivity.onNotifyClicked.
 * It holds only the activity passed to create.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
  private final SocialHomeActivity activity;

  private ViewClickListener(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SocialHomeActivity activity) {
    return new ViewClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onNotifyClicked(view);
  }
}
