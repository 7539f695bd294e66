/*
 * Connects a ListForHelpActivity to its layout. bind looks up four views by id in the given source
 * and stores each in the matching activity field, and unbind clears those fields again. bind needs
 * the content view to exist already, and the fields are null after unbind.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.widget.tab.SegmentTabLayout;

public class ListForHelpActivity$$ViewBinder<T extends ListForHelpActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent, and
        // castView fails with the same description if the view does not fit the field's type.
        target.mLayoutContent = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'"), R.id.layout_content, "field 'mLayoutContent'");
        target.mTvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mTabTitle = (SegmentTabLayout) finder.castView(finder.findRequiredView(source, R.id.tab_title, "field 'mTabTitle'"), R.id.tab_title, "field 'mTabTitle'");
        target.mLayoutIndex = (ViewGroup) finder.castView(finder.findRequiredView(source, R.id.layout_index, "field 'mLayoutIndex'"), R.id.layout_index, "field 'mLayoutIndex'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each reference so the activity no longer holds its views.
        target.mLayoutContent = null;
        target.mTvTitle = null;
        target.mTabTitle = null;
        target.mLayoutIndex = null;
    }
}
