/*
 * Carries a HomeActivity and a Gson instance into an rx Action1: call casts each value to
 * ResultsFriendMainBean and passes it, together with the captured Gson, to the activity's
 * onFriendFetched method.
 */
package com.elvitro.ilamp.ui.activity;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

import rx.functions.Action1;

final class HomeFriendBeanAction implements Action1 {
  private final HomeActivity activity;
  private final com.google.gson.Gson gson;

  private HomeFriendBeanAction(HomeActivity activity, com.google.gson.Gson gson) {
    this.activity = activity;
    this.gson = gson;
  }

  public static Action1 create(HomeActivity activity, com.google.gson.Gson gson) {
    return new HomeFriendBeanAction(activity, gson);
  }

  @Override
  public void call(Object value) {
    this.activity.onFriendFetched(this.gson, (ResultsFriendMainBean) value);
  }
}
