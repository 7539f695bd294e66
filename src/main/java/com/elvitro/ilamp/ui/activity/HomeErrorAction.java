/*
 * Stateless rx Action1 shared through one static instance; each value is cast to Throwable and
 * passed to the static HomeActivity.onFriendFetchFailure.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class HomeErrorAction implements Action1 {
  private static final HomeErrorAction instance = new HomeErrorAction();

  private HomeErrorAction() {
    
  }

  public static Action1 instance() {
    return instance;
  }

  @Override
  public void call(Object value) {
    com.elvitro.ilamp.ui.activity.HomeActivity.onFriendFetchFailure((Throwable) value);
  }
}
