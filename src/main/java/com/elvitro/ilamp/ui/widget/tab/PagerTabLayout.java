/*
 * Sliding tab layout that, only when rendered in the layout editor, fills itself with three sample
 * titles bound to a throwaway ViewPager. Every constructor runs the superclass constructor first
 * and then this preview setup, so at run time it behaves as the superclass does until a real pager
 * is attached.
 */
package com.elvitro.ilamp.ui.widget.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;

public class PagerTabLayout extends SlidingTabLayout {

    public PagerTabLayout(Context context) {
        super(context);
        initEditPreview(context);
    }

    public PagerTabLayout(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        initEditPreview(context);
    }

    public PagerTabLayout(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditPreview(context);
    }

    private void initEditPreview(Context context) {
        if (isInEditMode()) {
            final String[] titles = {"标签ONE", "标签TWO", "标签THREE",};
            ViewPager viewPager = new ViewPager(context);
            // The adapter only reports titles.length pages; it creates no page views and
            // isViewFromObject always returns false, while the titles themselves go directly to
            // setViewPager.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return false;
                }
            });
            setViewPager(viewPager, titles);
        }
    }

}
