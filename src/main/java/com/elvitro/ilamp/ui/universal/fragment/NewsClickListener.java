/*
 * Click listener that enableEmptyClick sets on the third group button; each click calls
 * onNewsClick, which shows the types of the group at index 2.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;


final class NewsClickListener implements View.OnClickListener {
  private final SelectServiceFragment fragment;

  private NewsClickListener(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SelectServiceFragment fragment) {
    return new NewsClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onNewsClick(view);
  }
}
