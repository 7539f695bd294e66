/*
 * Forwards taps on a help-conversation image to openImagePager, passing the URL list captured when
 * create was called at bind time, which getView fills with exactly one URL.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

import java.util.ArrayList;

final class HelpImageClickListener implements View.OnClickListener {
  private final ArrayList imagePaths;
  private final HelpConversationAdapter adapter;

  private HelpImageClickListener(HelpConversationAdapter adapter, ArrayList imagePaths) {
    this.adapter = adapter;
    this.imagePaths = imagePaths;
  }

  public static View.OnClickListener create(HelpConversationAdapter c, ArrayList imagePaths) {
    return new HelpImageClickListener(c, imagePaths);
  }

  @Override
  public void onClick(View v) {
    adapter.openImagePager(imagePaths, v);
  }
}
