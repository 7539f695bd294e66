/*
 * RxJava success action that remembers the page number given to create. It passes that number with
 * the emitted list to SocialHomeActivity.showCircle, so each result is paired with the page that
 * was requested.
 */
package com.elvitro.ilamp.ui.social.activity;

import java.util.List;

import rx.functions.Action1;

final class PageLoadedCallback implements Action1 {
  private final SocialHomeActivity activity;

  private final int page;

  private PageLoadedCallback(SocialHomeActivity activity, int page) {
    this.activity = activity;
    this.page = page;
  }

  public static Action1 create(SocialHomeActivity activity, int page) {
    return new PageLoadedCallback(activity, page);
  }

  @Override public void call(Object p1) {
    activity.showCircle(page, (List) p1);
  }
}
