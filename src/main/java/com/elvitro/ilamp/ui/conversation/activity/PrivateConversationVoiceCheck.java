/*
 * Turns checked-state changes of a compound button into calls to onVoiceToggled on the private
 * conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class PrivateConversationVoiceCheck implements CompoundButton.OnCheckedChangeListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationVoiceCheck(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(PrivateConversationActivity activity) {
    return new PrivateConversationVoiceCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The button and its new checked value are forwarded unchanged, for both checking and
    // unchecking.
    this.activity.onVoiceToggled(button, isChecked);
  }
}
