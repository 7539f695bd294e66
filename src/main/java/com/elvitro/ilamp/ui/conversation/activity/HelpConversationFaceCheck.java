/*
 * Turns checked-state changes into calls to onEmojiToggle on the help conversation activity, and
 * holds only that activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class HelpConversationFaceCheck implements CompoundButton.OnCheckedChangeListener {
  private final HelpConversationActivity activity;

  private HelpConversationFaceCheck(HelpConversationActivity activity) {
    this.activity = activity;
  }

  /**
   * The private constructor makes create the single entry point, and it returns the plain listener
   * interface.
   */
  public static CompoundButton.OnCheckedChangeListener create(HelpConversationActivity activity) {
    return new HelpConversationFaceCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Both states are forwarded, and isChecked tells the activity which one was reached.
    this.activity.onEmojiToggle(button, isChecked);
  }
}
