/*
 * Click listener that routes each click to onMainClick on the held MainActivity instance, passing
 * the clicked view along.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onMainClick(view);
  }
}
