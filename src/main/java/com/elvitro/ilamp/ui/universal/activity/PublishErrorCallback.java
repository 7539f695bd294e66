/*
 * Rx action that casts each emitted value to Throwable and shows it through showError on the held
 * PublishActivity.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class PublishErrorCallback implements Action1 {
  private final PublishActivity activity;

  private PublishErrorCallback(PublishActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(PublishActivity activity) {
    return new PublishErrorCallback(activity);
  }

  @Override public void call(Object value) {
    activity.showError((Throwable) value);
  }
}
