/*
 * Bridges an rx Action1 callback to AppStartIntroduceActivity: each value is cast to Long and
 * passed to onTimeout, so a value of another type raises ClassCastException before the activity is
 * reached.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class AppStartIntroduceTimerAction implements Action1 {
  private final AppStartIntroduceActivity activity;

  private AppStartIntroduceTimerAction(AppStartIntroduceActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(AppStartIntroduceActivity activity) {
    return new AppStartIntroduceTimerAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.onTimeout((java.lang.Long) value);
  }
}
