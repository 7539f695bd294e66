/*
 * Turns checked-state changes of a compound button into calls to onAudioToggle on the help
 * conversation activity it wraps.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class HelpConversationAudioCheck implements CompoundButton.OnCheckedChangeListener {
  private final HelpConversationActivity activity;

  private HelpConversationAudioCheck(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(HelpConversationActivity activity) {
    return new HelpConversationAudioCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The button and the new checked value are forwarded as received, for both checking and
    // unchecking.
    this.activity.onAudioToggle(button, isChecked);
  }
}
