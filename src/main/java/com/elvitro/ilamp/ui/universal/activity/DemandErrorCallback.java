/*
 * Rx action that casts each incoming value to Throwable and hands it to showUserError on the held
 * DemandDetailActivity; a non-Throwable value fails the cast.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class DemandErrorCallback implements Action1 {
  private final DemandDetailActivity activity;

  private DemandErrorCallback(DemandDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(DemandDetailActivity activity) {
    return new DemandErrorCallback(activity);
  }

  @Override public void call(Object value) {
    activity.showUserError((Throwable) value);
  }
}
