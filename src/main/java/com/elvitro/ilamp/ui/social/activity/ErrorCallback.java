/*
 * General RxJava error action. It casts its argument to Throwable and passes it to
 * SocialHomeActivity.logError, with no other handling here.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class ErrorCallback implements Action1 {
  private final SocialHomeActivity activity;

  private ErrorCallback(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SocialHomeActivity activity) {
    return new ErrorCallback(activity);
  }

  @Override public void call(Object p1) {
    activity.logError((Throwable) p1);
  }
}
