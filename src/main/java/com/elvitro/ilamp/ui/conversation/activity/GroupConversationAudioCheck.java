/*
 * Turns checked-state changes of a compound button into calls to onAudioCheckChanged on the group
 * conversation activity it was created for.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class GroupConversationAudioCheck implements CompoundButton.OnCheckedChangeListener {
  private final GroupConversationActivity activity;

  private GroupConversationAudioCheck(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(GroupConversationActivity activity) {
    return new GroupConversationAudioCheck(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The button and its new checked value reach the activity unchanged, so all handling of the
    // toggle lives there.
    this.activity.onAudioCheckChanged(button, isChecked);
  }
}
