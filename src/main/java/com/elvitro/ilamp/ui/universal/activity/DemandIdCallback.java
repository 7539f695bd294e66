/*
 * Progress callback that forwards each reported long value to setAmount on the held
 * DemandDetailActivity, with no conversion or range check in between.
 */
package com.elvitro.ilamp.ui.universal.activity;

import com.elvitro.ilamp.ui.widget.listener.ProgressCallback;

final class DemandIdCallback implements ProgressCallback {
  private final DemandDetailActivity activity;

  private DemandIdCallback(DemandDetailActivity activity) {
    this.activity = activity;
  }

  public static ProgressCallback create(DemandDetailActivity activity) {
    return new DemandIdCallback(activity);
  }

  @Override public void onProgress(long value) {
    activity.setAmount(value);
  }
}
