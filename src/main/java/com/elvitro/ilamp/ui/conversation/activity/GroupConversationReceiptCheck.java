/*
 * Turns checked-state changes of a compound button into calls to onFunctionCheckChanged on the
 * group conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class GroupConversationReceiptCheck implements CompoundButton.OnCheckedChangeListener {
  private final GroupConversationActivity activity;

  private GroupConversationReceiptCheck(GroupConversationActivity activity) {
    this.activity = activity;
  }

  /**
   * Callers get the listener interface type, and the private constructor leaves create as the only
   * way to build one.
   */
  public static CompoundButton.OnCheckedChangeListener create(GroupConversationActivity activity) {
    return new GroupConversationReceiptCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Both transitions are forwarded, and the boolean carries the new state.
    this.activity.onFunctionCheckChanged(button, isChecked);
  }
}
