/*
 * Adapts a RefreshCallback to SwipeRefreshLayout.OnRefreshListener: each refresh event from the
 * layout is forwarded unchanged to the callback given to create, which must be non-null because
 * onRefresh dereferences it without a check.
 */
package com.elvitro.ilamp.ui.widget;

import android.support.v4.widget.SwipeRefreshLayout;

import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

final class SwipeRefreshBridge implements SwipeRefreshLayout.OnRefreshListener {
  private final RefreshCallback refreshCallback;

  private SwipeRefreshBridge(final RefreshCallback refreshCallback) {
    this.refreshCallback = refreshCallback;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(final RefreshCallback refreshCallback) {
    return new SwipeRefreshBridge(refreshCallback);
  }

  @Override
  public void onRefresh() {
    refreshCallback.onRefresh();
  }
}
