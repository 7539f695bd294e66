/*
 * Forwards each checked-state change of a CompoundButton, with the button and its new state
 * unchanged, to HelpConversationActivity.onFunctionToggle; the private constructor leaves the
 * static create factory as the only way to build one.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.widget.CompoundButton;

final class HelpFunctionToggleListener implements CompoundButton.OnCheckedChangeListener {
  private final HelpConversationActivity activity;

  private HelpFunctionToggleListener(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(HelpConversationActivity activity) {
    return new HelpFunctionToggleListener(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onFunctionToggle(buttonView, isChecked);
  }
}
