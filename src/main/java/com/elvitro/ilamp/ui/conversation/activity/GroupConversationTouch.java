/*
 * Adapts touch events on a view to onTouchHideKeyboard on the group conversation activity and
 * returns the activity's answer.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.MotionEvent;
import android.view.View;

final class GroupConversationTouch implements View.OnTouchListener {
  private final GroupConversationActivity activity;

  private GroupConversationTouch(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(GroupConversationActivity activity) {
    return new GroupConversationTouch(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Android treats a true return as the event being consumed, so the activity's result decides
    // whether the view's own touch handling still runs.
    return this.activity.onTouchHideKeyboard(view, event);
  }
}
