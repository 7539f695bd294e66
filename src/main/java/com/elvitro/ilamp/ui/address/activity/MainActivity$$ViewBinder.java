/*
 * Butter Knife binder for MainActivity: bind looks up the title, add button and content frame by
 * id in the source and stores them in the target's fields, and unbind sets the same three fields
 * back to null. ButterKnife.bind(this) in MainActivity.onCreate runs it after setContentView.
 */
package com.elvitro.ilamp.ui.address.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnAdd = null;
    target.mLayoutContent = null;
  }
}
