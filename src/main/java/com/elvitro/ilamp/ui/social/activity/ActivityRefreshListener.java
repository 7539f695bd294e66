/*
 * Adapts CompletionCallback to SocialHomeActivity. Each onDone call becomes a call to
 * onRefreshRequested on the activity that was passed to create.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.ui.widget.listener.CompletionCallback;

final class ActivityRefreshListener implements CompletionCallback {
  private final SocialHomeActivity activity;

  private ActivityRefreshListener(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static CompletionCallback create(SocialHomeActivity activity) {
    return new ActivityRefreshListener(activity);
  }

  @Override public void onDone() {
    activity.onRefreshRequested();
  }
}
