/*
 * Error action for a load call. The emitted value is cast to Throwable and passed straight to
 * SocialHomeActivity.onLoadFailed.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class LoadErrorCallback implements Action1 {
  private final SocialHomeActivity activity;

  private LoadErrorCallback(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SocialHomeActivity activity) {
    return new LoadErrorCallback(activity);
  }

  @Override public void call(Object p1) {
    activity.onLoadFailed((Throwable) p1);
  }
}
