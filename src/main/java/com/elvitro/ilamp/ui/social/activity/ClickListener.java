/*
 * Forwards each click, with its view unchanged, to SocialHomeActivity.onSelfClicked. The
 * constructor is private, so create is the only way to build one.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

final class ClickListener implements View.OnClickListener {
  private final SocialHomeActivity activity;

  private ClickListener(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SocialHomeActivity activity) {
    return new ClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onSelfClicked(view);
  }
}
