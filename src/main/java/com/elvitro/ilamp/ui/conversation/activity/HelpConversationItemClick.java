/*
 * Forwards item clicks from an AdapterView to onEmojiItemClick on the help conversation activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;
import android.widget.AdapterView;

final class HelpConversationItemClick implements AdapterView.OnItemClickListener {
  private final HelpConversationActivity activity;

  private HelpConversationItemClick(HelpConversationActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(HelpConversationActivity activity) {
    return new HelpConversationItemClick(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Parent, clicked view, adapter position and row id are passed in the same order and
    // unchanged, and any lookup of the chosen item happens in the activity.
    this.activity.onEmojiItemClick(parent, view, position, id);
  }
}
