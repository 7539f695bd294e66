/*
 * Adapts a view click into a call to submitOffer on the held DemandDetailActivity, passing the
 * clicked view through unchanged.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

final class DemandClickListener implements View.OnClickListener {
  private final DemandDetailActivity activity;

  private DemandClickListener(DemandDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DemandDetailActivity activity) {
    return new DemandClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.submitOffer(view);
  }
}
