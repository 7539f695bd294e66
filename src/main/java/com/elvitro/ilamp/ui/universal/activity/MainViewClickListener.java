/*
 * Click listener tied to one MainActivity that passes each clicked view to that activity's
 * onMainViewClick method.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

final class MainViewClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainViewClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainViewClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onMainViewClick(view);
  }
}
