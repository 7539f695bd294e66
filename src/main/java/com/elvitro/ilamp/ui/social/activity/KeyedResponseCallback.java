/*
 * RxJava success action that binds a key at creation. Later it passes that key, together with the
 * response cast to ResponseWrapper, to SocialHomeActivity.onTextCommentSent.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class KeyedResponseCallback implements Action1 {
  private final SocialHomeActivity activity;

  private final String key;

  private KeyedResponseCallback(SocialHomeActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  public static Action1 create(SocialHomeActivity activity, String key) {
    return new KeyedResponseCallback(activity, key);
  }

  @Override public void call(Object p1) {
    activity.onTextCommentSent(key, (ResponseWrapper) p1);
  }
}
