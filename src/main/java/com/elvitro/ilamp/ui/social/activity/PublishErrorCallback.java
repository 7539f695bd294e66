/*
 * Error action that casts the emitted value to Throwable and reports it through
 * SocialHomeActivity.onVoiceCommentFailed.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class PublishErrorCallback implements Action1 {
  private final SocialHomeActivity activity;

  private PublishErrorCallback(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SocialHomeActivity activity) {
    return new PublishErrorCallback(activity);
  }

  @Override public void call(Object p1) {
    activity.onVoiceCommentFailed((Throwable) p1);
  }
}
