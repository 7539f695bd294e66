/*
 * Fills the nine fields that SelectServiceFragment marks with @Bind from views found by id in the
 * inflated layout, and clears them again. ButterKnife runs bind when onCreateView calls
 * ButterKnife.bind, and runs unbind when onDestroyView calls ButterKnife.unbind.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.widget.RoundButton;

public class SelectServiceFragment$$ViewBinder<T extends SelectServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails if the id is missing from the layout, and
    // castView fails if the view is not of the field's type. Both failure messages quote the field
    // name.
    view = finder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.<RelativeLayout>castView(view, R.id.layout_root, "field 'mLayoutRoot'");
    view = finder.findRequiredView(source, R.id.btn_skill, "field 'mBtnSkill'");
    target.mBtnSkill = finder.<RoundButton>castView(view, R.id.btn_skill, "field 'mBtnSkill'");
    view = finder.findRequiredView(source, R.id.btn_shop, "field 'mBtnShop'");
    target.mBtnShop = finder.<RoundButton>castView(view, R.id.btn_shop, "field 'mBtnShop'");
    view = finder.findRequiredView(source, R.id.btn_news, "field 'mBtnNews'");
    target.mBtnNews = finder.<RoundButton>castView(view, R.id.btn_news, "field 'mBtnNews'");
    view = finder.findRequiredView(source, R.id.tv_break, "field 'mTvBreak'");
    // tv_break is cast to RoundButton like the three group buttons, so the view with that id in
    // the layout must be a RoundButton.
    target.mTvBreak = finder.<RoundButton>castView(view, R.id.tv_break, "field 'mTvBreak'");
    view = finder.findRequiredView(source, R.id.layout_recommend, "field 'mLayoutRecommend'");
    target.mLayoutRecommend = finder.<LinearLayout>castView(view, R.id.layout_recommend, "field 'mLayoutRecommend'");
    view = finder.findRequiredView(source, R.id.layout_service_group, "field 'mLayoutServiceGroup'");
    target.mLayoutServiceGroup = finder.<LinearLayout>castView(view, R.id.layout_service_group, "field 'mLayoutServiceGroup'");
    view = finder.findRequiredView(source, R.id.layout_service_detail, "field 'mLayoutServiceDetail'");
    target.mLayoutServiceDetail = finder.<LinearLayout>castView(view, R.id.layout_service_detail, "field 'mLayoutServiceDetail'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'mTvTitle'");
  }

  /**
   * Nulling every field drops the references to the destroyed view hierarchy. The fragment must
   * not touch these fields after onDestroyView until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutRoot = null;
    target.mBtnSkill = null;
    target.mBtnShop = null;
    target.mBtnNews = null;
    target.mTvBreak = null;
    target.mLayoutRecommend = null;
    target.mLayoutServiceGroup = null;
    target.mLayoutServiceDetail = null;
    target.mTvTitle = null;
  }
}
