/*
 * Tab bar whose tabs are built from plain title strings and whose selections reach a single
 * PageSelectCallback. Titles are wrapped by createTab and passed as the tab data;
 * setOnTabSelectCallback installs the listener and remembers the callback so selectTab can report
 * selections made from code, and setOnSegmentSelectListener adapts its listener onto the same
 * path. In the layout editor three sample tabs are shown.
 */
package com.elvitro.ilamp.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.elvitro.ilamp.ui.widget.listener.OnSegmentSelectListener;
import com.elvitro.ilamp.ui.widget.listener.PageSelectCallback;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabLayout extends CommonTabLayout {
    /** The callback set last, so selectTab can report like a tap does. */
    private PageSelectCallback selectCallback;

    public TabLayout(Context context) {
        super(context);
        initEditModeTabs(context);
    }

    public TabLayout(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
        initEditModeTabs(context);
    }

    public TabLayout(Context context,
                     AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditModeTabs(context);
    }

    private void initEditModeTabs(Context context) {
        // Runs only in the layout editor; at run time tabs exist only after setTitles or
        // setTitlesFromList.
        if (isInEditMode()) {
            ArrayList<CustomTabEntity> tabs = new ArrayList<>();
            tabs.add(createTab("标签ONE"));
            tabs.add(createTab("标签TWO"));
            tabs.add(createTab("标签THREE"));
            setTabData(tabs);
        }
    }

    public TabLayout setTitles(String... titles) {
        return setTitlesFromList(Arrays.asList(titles));
    }

    public TabLayout setTitlesFromList(List<String> titles) {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            tabs.add(createTab(title));
        }
        super.setTabData(tabs);
        return this;
    }

    public TabLayout setOnTabSelectCallback(final PageSelectCallback callback) {
        selectCallback = callback;
        // Null clears both the stored callback and the underlying listener, so neither taps nor
        // selectTab report anything afterwards.
        if (callback == null) {
            super.setOnTabSelectListener(null);
        } else {
            super.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void a(int position) {
                    // Only a forwards to the callback; b is left empty.
                    callback.onPageSelected(position);
                }

                @Override
                public void b(int position) {

                }
            });
        }
        return this;
    }

    /**
     * Reports each selected tab index to the listener; null clears it.
     */
    public TabLayout setOnSegmentSelectListener(final OnSegmentSelectListener listener) {
        return setOnTabSelectCallback(listener == null ? null : listener::onGroupChanged);
    }

    /**
     * Selects the tab and reports it to the callback, even when it is already the current one.
     */
    public void selectTab(int position) {
        setCurrentTab(position);
        // setCurrentTab runs first, so the callback sees the new tab already current.
        if (selectCallback != null) {
            selectCallback.onPageSelected(position);
        }
    }

    /**
     * Passes the listener straight through without touching selectCallback, so selectTab keeps
     * reporting to the callback set last through setOnTabSelectCallback.
     */
    @Override
    @Deprecated
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        super.setOnTabSelectListener(listener);
    }

    /**
     * Each tab exposes only its title; the two int accessors b and c always return 0.
     */
    private static CustomTabEntity createTab(final String title) {
        return new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return title;
            }

            @Override
            public int b() {
                return 0;
            }

            @Override
            public int c() {
                return 0;
            }
        };
    }

}
