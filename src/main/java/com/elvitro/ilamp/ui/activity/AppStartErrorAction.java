/*
 * Wraps an AppStartActivity as an rx Action1: each value it is called with is cast to Throwable
 * and handed to the activity's logError method.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class AppStartErrorAction implements Action1 {
  private final AppStartActivity activity;

  private AppStartErrorAction(AppStartActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AppStartActivity activity) {
    return new AppStartErrorAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.logError((Throwable) value);
  }
}
