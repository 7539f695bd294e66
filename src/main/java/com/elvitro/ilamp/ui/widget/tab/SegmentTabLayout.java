/*
 * Narrows TabLayout's setters to return this class, so titles and the segment listener can be set
 * in one chained expression; the tab behaviour itself is inherited.
 */
package com.elvitro.ilamp.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.elvitro.ilamp.ui.widget.listener.OnSegmentSelectListener;

/**
 * Tab row used as a segmented switch: titles and the listener are set in one chain.
 */
public class SegmentTabLayout extends TabLayout {

    public SegmentTabLayout(Context context) {
        super(context);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SegmentTabLayout setTitles(String... titles) {
        super.setTitles(titles);
        return this;
    }

    public SegmentTabLayout setOnSegmentListener(OnSegmentSelectListener listener) {
        // Registers through the inherited setter, only adding the chained return.
        setOnSegmentSelectListener(listener);
        return this;
    }
}
