/*
 * Extends SwipeRefreshLayout with a fixed blue color scheme and a RefreshCallback listener. A
 * swipe gesture and a programmatic setRefreshing(true) both call the same callback.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

public class RefreshLayout extends SwipeRefreshLayout {
    private RefreshCallback refreshListener;

    public RefreshLayout(Context context) {
        super(context);
        initColorScheme(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColorScheme(context);
    }

    void initColorScheme(Context context) {
        setColorSchemeResources(
                R.color.blue_5890ff,
                R.color.material_blue_400,
                R.color.material_blue_300,
                R.color.material_blue_200);
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        this.refreshListener = callback;
        // null clears the listener on SwipeRefreshLayout as well.
        if (callback != null) {
            super.setOnRefreshListener(callback::onRefresh);
        } else {
            super.setOnRefreshListener(null);
        }
    }

    @Override
    @Deprecated
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
    }

    @Override public void setRefreshing(boolean refreshing) {
        // Acts only on a state change, so setRefreshing(true) twice calls onRefresh once; the
        // swipe path calls it separately through the listener set above.
        if (refreshing != isRefreshing()) {
            super.setRefreshing(refreshing);
            if (refreshing && refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }
}
