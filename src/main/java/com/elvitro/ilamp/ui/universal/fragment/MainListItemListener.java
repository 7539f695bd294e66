/*
 * Page selection callback that forwards each onPageSelected index unchanged to the captured
 * MainListFragment's switchType, with no range check of its own.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.ui.widget.listener.PageSelectCallback;


final class MainListItemListener implements PageSelectCallback {
  private final MainListFragment fragment;

  private MainListItemListener(MainListFragment fragment) {
    this.fragment = fragment;
  }

  public static PageSelectCallback create(MainListFragment fragment) {
    return new MainListItemListener(fragment);
  }

  @Override
  public void onPageSelected(int position) {
    fragment.switchType(position);
  }
}
