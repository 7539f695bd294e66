/*
 * RxJava success action that casts the emitted value to a raw List and hands it to
 * SocialHomeActivity.onPageLoaded. It carries no page number.
 */
package com.elvitro.ilamp.ui.social.activity;

import java.util.List;

import rx.functions.Action1;

final class ListLoadedCallback implements Action1 {
  private final SocialHomeActivity activity;

  private ListLoadedCallback(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SocialHomeActivity activity) {
    return new ListLoadedCallback(activity);
  }

  @Override public void call(Object p1) {
    activity.onPageLoaded((List) p1);
  }
}
