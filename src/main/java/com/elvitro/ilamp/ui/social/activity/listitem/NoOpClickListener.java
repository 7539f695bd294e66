/*
 * A single shared click listener whose clicks go to SocialSelfAdapter.onItemClick. That method has
 * an empty body, so a click on a bound row does nothing.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
  private static final NoOpClickListener INSTANCE = new NoOpClickListener();

  private NoOpClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override public void onClick(View view) {
    SocialSelfAdapter.onItemClick(view);
  }
}
