/*
 * Page-selection callback that forwards the selected page position to switchTab on the held
 * ListWantActivity, so the tab shown follows the page index the caller reports.
 */
package com.elvitro.ilamp.ui.universal.activity;

import com.elvitro.ilamp.ui.widget.listener.PageSelectCallback;

final class ListWantPositionListener implements PageSelectCallback {
  private final ListWantActivity activity;

  private ListWantPositionListener(ListWantActivity activity) {
    this.activity = activity;
  }

  public static PageSelectCallback create(ListWantActivity activity) {
    return new ListWantPositionListener(activity);
  }

  @Override public void onPageSelected(int position) {
    activity.switchTab(position);
  }
}
