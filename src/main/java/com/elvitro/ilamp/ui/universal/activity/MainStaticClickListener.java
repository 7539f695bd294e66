/*
 * One shared click listener with no activity reference; each click goes to the static
 * MainActivity.onStaticViewClick with the clicked view.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

final class MainStaticClickListener implements View.OnClickListener {
  private static final MainStaticClickListener INSTANCE = new MainStaticClickListener();

  private MainStaticClickListener() {
  }

  public static View.OnClickListener create() {
    return INSTANCE;
  }

  @Override public void onClick(View view) {
    MainActivity.onStaticViewClick(view);
  }
}
