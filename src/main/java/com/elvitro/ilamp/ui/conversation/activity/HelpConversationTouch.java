/*
 * Adapts touch events on a view to onTouchHideKeyboard on the help conversation activity and
 * returns its result.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.MotionEvent;
import android.view.View;

final class HelpConversationTouch implements View.OnTouchListener {
  private final HelpConversationActivity activity;

  private HelpConversationTouch(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(HelpConversationActivity activity) {
    return new HelpConversationTouch(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Under Android's contract a true return marks the touch as consumed, so the view's own touch
    // handling then does not run.
    return this.activity.onTouchHideKeyboard(view, event);
  }
}
