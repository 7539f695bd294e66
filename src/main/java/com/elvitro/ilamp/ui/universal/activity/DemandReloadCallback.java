package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action0;

/**
 * Calls showContentView on the held activity each time it runs.
 */
final class DemandReloadCallback implements Action0 {
  private final DemandDetailActivity activity;

  private DemandReloadCallback(DemandDetailActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(DemandDetailActivity activity) {
    return new DemandReloadCallback(activity);
  }

  @Override public void call() {
    activity.showContentView();
  }
}
