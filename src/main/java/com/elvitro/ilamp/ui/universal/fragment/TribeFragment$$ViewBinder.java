/*
 * Binds the five views of the tribe screen, which are the city and search buttons, top bar, tab
 * strip and content frame, into a TribeFragment's fields, and nulls them all in unbind. Each
 * lookup is required, so a layout lacking any of these ids fails during binding.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.widget.round.RoundButton;
import com.elvitro.ilamp.ui.widget.tab.TabLayout;

public class TribeFragment$$ViewBinder<T extends TribeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
        target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
        target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
        view = finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
        target.mLayoutTop = finder.castView(view, R.id.layout_top, "field 'mLayoutTop'");
        view = finder.findRequiredView(source, R.id.tab_title, "field 'mTabTitle'");
        target.mTabTitle = finder.castView(view, R.id.tab_title, "field 'mTabTitle'");
        // TribeFragment also looks up layout_content directly before binding and passes it on as
        // the list container; this binding stores the same view in a field.
        view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
    }

    @Override
    public void unbind(T target) {
        // Runs from TribeFragment.onDestroyView, so these fields stay null from then until the
        // next onCreateView binds them again.
        target.mTvCity = null;
        target.mTvSearch = null;
        target.mLayoutTop = null;
        target.mTabTitle = null;
        target.mLayoutContent = null;
    }
}
