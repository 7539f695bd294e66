/*
 * Adapts an RxJava Action1 callback to the new-friend screen. Each emitted value is cast to a raw
 * List and passed to showFriendCount on the activity it was built with.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import java.util.List;

import rx.functions.Action1;

final class NewFriendInfoListAction implements Action1  {
  private final NewFriendInfoActivity activity;

  private NewFriendInfoListAction(NewFriendInfoActivity activity){
    this.activity = activity;
  }

  public static Action1 of(NewFriendInfoActivity activity){
    return new NewFriendInfoListAction(activity);
  }

  @Override
  public void call(Object o) {
    // A non-List value throws ClassCastException here.
    activity.showFriendCount((List) o);
  }
}
