/*
 * RxJava error action for a delete call. It casts the raw argument to Throwable and hands it to
 * SocialHomeActivity.onDeleteFailed.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class DeleteErrorCallback implements Action1 {
  private final SocialHomeActivity activity;

  private DeleteErrorCallback(SocialHomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SocialHomeActivity activity) {
    return new DeleteErrorCallback(activity);
  }

  /**
   * The raw Action1 receives Object, so anything other than a Throwable fails the cast with
   * ClassCastException.
   */
  @Override public void call(Object p1) {
    activity.onDeleteFailed((Throwable) p1);
  }
}
