/*
 * Binds the list screen's content frame, title text and tab bar to the activity's fields and nulls
 * them on unbind. Each lookup is required, so a missing id stops binding with the quoted field
 * name.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

public class ListWantActivity$$ViewBinder<T extends ListWantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'mTabTitle'");
    target.mTabTitle = finder.castView(view, R.id.tab_title, "field 'mTabTitle'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mLayoutContent = null;
    target.mTvTitle = null;
    target.mTabTitle = null;
  }
}
