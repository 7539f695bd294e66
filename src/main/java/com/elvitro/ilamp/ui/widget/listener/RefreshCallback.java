/*
 * No-argument refresh callback; SwipeRefreshBridge forwards layout refreshes to it.
 */
package com.elvitro.ilamp.ui.widget.listener;

public interface RefreshCallback {
    void onRefresh();
}
