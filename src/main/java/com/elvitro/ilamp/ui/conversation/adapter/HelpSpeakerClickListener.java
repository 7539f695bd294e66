/*
 * Help-conversation speaker button listener: create keeps the adapter and voice path, and each tap
 * calls onSpeakerPlayClick, which switches to the speakerphone and plays that path.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

final class HelpSpeakerClickListener implements View.OnClickListener {

  private final String path;
  private final HelpConversationAdapter adapter;

  private HelpSpeakerClickListener(HelpConversationAdapter adapter, String path) {
    this.adapter = adapter;
    this.path = path;
  }

  public static View.OnClickListener create(HelpConversationAdapter c, String path) {
    return new HelpSpeakerClickListener(c, path);
  }

  @Override
  public void onClick(View view) {
    adapter.onSpeakerPlayClick(path, view);
  }
}
