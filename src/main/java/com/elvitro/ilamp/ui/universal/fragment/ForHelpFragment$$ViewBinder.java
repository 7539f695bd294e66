/*
 * Looks up each view named by ForHelpFragment's @Bind fields in the inflated layout, casts it to
 * the field's type and assigns it, then clears all ten fields again on unbind. ButterKnife.bind
 * and ButterKnife.unbind in the fragment reach this class by its name, so each id and field pair
 * here must stay matched to the annotations in the fragment.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

public class ForHelpFragment$$ViewBinder<T extends ForHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws instead of returning null when the id is missing from source, and
    // castView throws if the view is not of the field's type; the quoted text names the field in
    // that error.
    target.mMapviewContent = finder.castView(finder.findRequiredView(source, R.id.mapview_content, "field 'mMapviewContent'"), R.id.mapview_content, "field 'mMapviewContent'");
    target.mTvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'"), R.id.tv_city, "field 'mTvCity'");
    target.mIvSearch = finder.castView(finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'"), R.id.iv_search, "field 'mIvSearch'");
    target.mTvSearch = finder.castView(finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'"), R.id.tv_search, "field 'mTvSearch'");
    target.mLayoutSearch = finder.castView(finder.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch'"), R.id.layout_search, "field 'mLayoutSearch'");
    target.mLayoutTop = finder.castView(finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'"), R.id.layout_top, "field 'mLayoutTop'");
    target.mTabTitle = finder.castView(finder.findRequiredView(source, R.id.tab_title, "field 'mTabTitle'"), R.id.tab_title, "field 'mTabTitle'");
    target.mIvBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'"), R.id.iv_back, "field 'mIvBack'");
    target.mIvLocation = finder.castView(finder.findRequiredView(source, R.id.iv_location, "field 'mIvLocation'"), R.id.iv_location, "field 'mIvLocation'");
    target.mTipview = finder.castView(finder.findRequiredView(source, R.id.tipview, "field 'mTipview'"), R.id.tipview, "field 'mTipview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the old layout's views be freed while the fragment instance
    // itself lives on.
    target.mMapviewContent = null;
    target.mTvCity = null;
    target.mIvSearch = null;
    target.mTvSearch = null;
    target.mLayoutSearch = null;
    target.mLayoutTop = null;
    target.mTabTitle = null;
    target.mIvBack = null;
    target.mIvLocation = null;
    target.mTipview = null;
  }
}
