/*
 * Pager adapter that fakes an endless carousel by reporting Integer.MAX_VALUE pages and mapping
 * each page position onto the shared list of views, adding and removing those same view instances
 * as pages come and go.
 */
package com.elvitro.ilamp.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 无限循环的轮播页适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    public List<View> views;

    public Context context;

    public BannerPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    //item 点击事件

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The position modulo the list size picks the view: with 3 views, page 7 shows
        // views.get(1); an empty list throws ArithmeticException here.
        final int item = position % views.size();
        container.addView(views.get(item));
        views.get(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return views.get(item);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
