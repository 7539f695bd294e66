/*
 * Binds ToHelpFragment's eleven view fields to the views in its layout and clears them again. Each
 * lookup in bind is required and is cast to the receiving field's type. unbind nulls the same
 * fields, so the fragment holds view references only between the two calls.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

public class ToHelpFragment$$ViewBinder<T extends ToHelpFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fails on the first id missing from source, with the quoted field name in the message; the
   * fields after it stay unbound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
    target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch'");
    target.mLayoutSearch = finder.castView(view, R.id.layout_search, "field 'mLayoutSearch'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
    target.mLayoutTop = finder.castView(view, R.id.layout_top, "field 'mLayoutTop'");
    // tab_title is cast to the app's own TabLayout, so the layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.tab_title, "field 'mTabTitle'");
    target.mTabTitle = finder.castView(view, R.id.tab_title, "field 'mTabTitle'");
    view = finder.findRequiredView(source, R.id.layout_content_data, "field 'mLayoutContentData'");
    target.mLayoutContentData = finder.castView(view, R.id.layout_content_data, "field 'mLayoutContentData'");
    view = finder.findRequiredView(source, R.id.iv_toggle_mode, "field 'mIvToggleMode'");
    target.mIvToggleMode = finder.castView(view, R.id.iv_toggle_mode, "field 'mIvToggleMode'");
    view = finder.findRequiredView(source, R.id.tv_toggle_mode, "field 'mTvToggleMode'");
    target.mTvToggleMode = finder.castView(view, R.id.tv_toggle_mode, "field 'mTvToggleMode'");
    view = finder.findRequiredView(source, R.id.layout_tolist, "field 'mLayoutTolist'");
    target.mLayoutTolist = finder.castView(view, R.id.layout_tolist, "field 'mLayoutTolist'");
    // Both the list toggle and the map button are bound; ToHelpFragment keeps one of them visible
    // and hides the other.
    view = finder.findRequiredView(source, R.id.btn_tomap, "field 'mBtnTomap'");
    target.mBtnTomap = finder.castView(view, R.id.btn_tomap, "field 'mBtnTomap'");
  }

  /**
   * Clears every field set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.mTvCity = null;
    target.mIvSearch = null;
    target.mTvSearch = null;
    target.mLayoutSearch = null;
    target.mLayoutTop = null;
    target.mTabTitle = null;
    target.mLayoutContentData = null;
    target.mIvToggleMode = null;
    target.mTvToggleMode = null;
    target.mLayoutTolist = null;
    target.mBtnTomap = null;
  }
}
