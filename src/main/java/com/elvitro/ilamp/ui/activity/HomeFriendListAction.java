/*
 * An rx Action1 bound to a HomeActivity; each value is cast to a raw List and given to
 * showConversations, with the element types left unchecked.
 */
package com.elvitro.ilamp.ui.activity;

import java.util.List;

import rx.functions.Action1;

final class HomeFriendListAction implements Action1 {
  private final HomeActivity activity;

  private HomeFriendListAction(HomeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(HomeActivity activity) {
    return new HomeFriendListAction(activity);
  }

  @Override
  public void call(Object value) {
    this.activity.showConversations((List) value);
  }
}
