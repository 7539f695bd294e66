/*
 * Turns checked-state changes of a compound button into calls to onFunctionToggled on the private
 * conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class PrivateConversationReceiptCheck implements CompoundButton.OnCheckedChangeListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationReceiptCheck(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  /**
   * Callers receive the listener interface, and the private constructor makes this factory the
   * only way to build one.
   */
  public static CompoundButton.OnCheckedChangeListener create(PrivateConversationActivity activity) {
    return new PrivateConversationReceiptCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Both transitions are forwarded, with the new state in isChecked.
    this.activity.onFunctionToggled(button, isChecked);
  }
}
