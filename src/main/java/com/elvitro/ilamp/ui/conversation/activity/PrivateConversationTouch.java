/*
 * Adapts touch events on a view to onInputTouch on the private conversation activity and returns
 * its result.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.MotionEvent;
import android.view.View;

final class PrivateConversationTouch implements View.OnTouchListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationTouch(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(PrivateConversationActivity activity) {
    return new PrivateConversationTouch(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Under Android's contract a true result consumes the touch, so the view's own touch handling
    // then does not run.
    return this.activity.onInputTouch(view, event);
  }
}
