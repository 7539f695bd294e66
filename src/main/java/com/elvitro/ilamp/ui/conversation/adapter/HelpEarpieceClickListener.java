/*
 * Help-conversation counterpart of EarpieceClickListener: create stores the adapter and voice
 * path, and each tap calls onEarpiecePlayClick with that path and the tapped view.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

final class HelpEarpieceClickListener implements View.OnClickListener {

  private final String path;
  private final HelpConversationAdapter adapter;

  private HelpEarpieceClickListener(HelpConversationAdapter adapter, String path) {
    this.adapter = adapter;
    this.path = path;
  }

  public static View.OnClickListener create(HelpConversationAdapter c, String path) {
    return new HelpEarpieceClickListener(c, path);
  }

  @Override
  public void onClick(View v) {
    adapter.onEarpiecePlayClick(path, v);
  }
}
