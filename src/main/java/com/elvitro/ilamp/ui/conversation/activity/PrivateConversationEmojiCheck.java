/*
 * Turns checked-state changes of a compound button into calls to onEmojiToggled on the private
 * conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class PrivateConversationEmojiCheck implements CompoundButton.OnCheckedChangeListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationEmojiCheck(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  /**
   * The private constructor leaves create as the only way to get an instance, typed as the
   * listener interface.
   */
  public static CompoundButton.OnCheckedChangeListener create(PrivateConversationActivity activity) {
    return new PrivateConversationEmojiCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Both checking and unchecking are forwarded, with isChecked giving the new state.
    this.activity.onEmojiToggled(button, isChecked);
  }
}
