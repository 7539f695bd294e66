/*
 * Turns checked-state changes of a compound button into calls to onEmojiCheckChanged on the group
 * conversation activity it wraps.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class GroupConversationEmojiCheck implements CompoundButton.OnCheckedChangeListener {
  private final GroupConversationActivity activity;

  private GroupConversationEmojiCheck(GroupConversationActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so create is the only way to get an instance, and it returns the
   * plain listener interface.
   */
  public static CompoundButton.OnCheckedChangeListener create(GroupConversationActivity activity) {
    return new GroupConversationEmojiCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Both checking and unchecking are forwarded, and the isChecked flag tells the activity which
    // one happened.
    this.activity.onEmojiCheckChanged(button, isChecked);
  }
}
