/*
 * No-argument Rx action that puts the held DemandDetailActivity into its loading state through
 * showLoadingState each time it is invoked.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action0;

final class DemandRefreshCallback implements Action0 {
  private final DemandDetailActivity activity;

  private DemandRefreshCallback(DemandDetailActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(DemandDetailActivity activity) {
    return new DemandRefreshCallback(activity);
  }

  @Override public void call() {
    activity.showLoadingState();
  }
}
