/*
 * Single shared Action1 with no state that casts each value to Throwable and hands it to the
 * static method HomeActivity.logThrowable.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class HomeErrorLogAction implements Action1 {
  private static final HomeErrorLogAction instance = new HomeErrorLogAction();

  private HomeErrorLogAction() {
    
  }

  public static Action1 instance() {
    return instance;
  }

  @Override
  public void call(Object value) {
    com.elvitro.ilamp.ui.activity.HomeActivity.logThrowable((Throwable) value);
  }
}
