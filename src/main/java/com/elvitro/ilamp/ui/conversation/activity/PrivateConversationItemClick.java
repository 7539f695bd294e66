/*
 * Forwards item clicks from an AdapterView to onEmojiSelected on the private conversation
 * activity.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.view.View;
import android.widget.AdapterView;

final class PrivateConversationItemClick implements AdapterView.OnItemClickListener {
  private final PrivateConversationActivity activity;

  private PrivateConversationItemClick(PrivateConversationActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(PrivateConversationActivity activity) {
    return new PrivateConversationItemClick(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Arguments keep their order and values: position is the item's index in the adapter and id is
    // its row id, both as AdapterView reports them.
    this.activity.onEmojiSelected(parent, view, position, id);
  }
}
