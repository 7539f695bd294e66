/*
 * Forwards item clicks from an AdapterView to onEmojiItemClick on the group conversation activity,
 * which it keeps as its only field.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;
import android.widget.AdapterView;

final class GroupConversationItemClick implements AdapterView.OnItemClickListener {
  private final GroupConversationActivity activity;

  private GroupConversationItemClick(GroupConversationActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(GroupConversationActivity activity) {
    return new GroupConversationItemClick(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // All four arguments pass through unchanged: position is the item's index in the adapter and
    // id is its row id, as AdapterView supplies them.
    this.activity.onEmojiItemClick(parent, view, position, id);
  }
}
