/*
 * RxJava success action for a voice-comment upload. It keeps the key and page given to create and,
 * when the response arrives, calls onVoiceCommentUploaded with both and the response cast to
 * ResponseWrapper.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class KeyedPageResponseCallback implements Action1 {
  private final SocialHomeActivity activity;

  private final String key;

  private final int page;

  private KeyedPageResponseCallback(SocialHomeActivity activity, String key, int page) {
    this.activity = activity;
    this.key = key;
    this.page = page;
  }

  public static Action1 create(SocialHomeActivity activity, String key, int page) {
    return new KeyedPageResponseCallback(activity, key, page);
  }

  @Override public void call(Object p1) {
    activity.onVoiceCommentUploaded(key, page, (ResponseWrapper) p1);
  }
}
