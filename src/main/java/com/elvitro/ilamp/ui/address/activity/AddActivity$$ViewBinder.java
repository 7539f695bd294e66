/*
 * Butter Knife binder for AddActivity: bind looks up each of the eight form views by resource id
 * in the given source and stores it, cast to the field's type, in the matching package-visible
 * field of the target, and unbind clears those same fields. AddActivity runs it through
 * ButterKnife.bind(this) in onCreate, right after setContentView, so the layout must already be
 * set and must contain every id.
 */
package com.elvitro.ilamp.ui.address.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

// Generated code from Butter Knife. Do not modify!
public class AddActivity$$ViewBinder<T extends AddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when its id is absent, so a
   * layout missing any of these views stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_addr_tips, "field 'mTvAddrTips'");
    target.mTvAddrTips = finder.castView(view, R.id.tv_addr_tips, "field 'mTvAddrTips'");
    view = finder.findRequiredView(source, R.id.tv_addr_select, "field 'mTvAddrSelect'");
    target.mTvAddrSelect = finder.castView(view, R.id.tv_addr_select, "field 'mTvAddrSelect'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
  }

  /**
   * Nulling the fields drops the activity's references to its views, so any use of them after
   * unbind meets null.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvAddrTips = null;
    target.mTvAddrSelect = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtAddress = null;
  }
}
