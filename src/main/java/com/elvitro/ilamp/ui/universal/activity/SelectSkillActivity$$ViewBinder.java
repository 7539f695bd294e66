/*
 * Connects SelectSkillActivity's layout views to its fields: bind looks up each required view by
 * resource id in the source, casts it to the field's type and stores it on the target, and unbind
 * sets the same seven fields back to null. The btn_break view also gets a debouncing click
 * listener that calls goMain, so rapid repeated taps produce a single call.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvitro.ilamp.R;

public class SelectSkillActivity$$ViewBinder<T extends SelectSkillActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source; the text names the field for
    // that error message.
    view = finder.findRequiredView(source, R.id.layoutServiceType, "field 'mLayoutServiceType'");
    target.mLayoutServiceType = finder.castView(view, R.id.layoutServiceType, "field 'mLayoutServiceType'");
    view = finder.findRequiredView(source, R.id.btn_break, "field 'mBtnBreak' and method 'goMain'");
    target.mBtnBreak = finder.castView(view, R.id.btn_break, "field 'mBtnBreak'");
    // Attached to the btn_break view found just above, before the local view variable is reused
    // for the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goMain(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree'");
    target.mBtnAgree = finder.castView(view, R.id.btn_agree, "field 'mBtnAgree'");
    view = finder.findRequiredView(source, R.id.layout_realname, "field 'mLayoutRealname'");
    target.mLayoutRealname = finder.castView(view, R.id.layout_realname, "field 'mLayoutRealname'");
    view = finder.findRequiredView(source, R.id.tv_realname_status, "field 'mTvRealnameStatus'");
    target.mTvRealnameStatus = finder.castView(view, R.id.tv_realname_status, "field 'mTvRealnameStatus'");
    view = finder.findRequiredView(source, R.id.tgl_receive_push, "field 'mTglReceivePush'");
    target.mTglReceivePush = finder.castView(view, R.id.tgl_receive_push, "field 'mTglReceivePush'");
    view = finder.findRequiredView(source, R.id.tgl_open_user_info, "field 'mTglOpenUserInfo'");
    target.mTglOpenUserInfo = finder.castView(view, R.id.tgl_open_user_info, "field 'mTglOpenUserInfo'");
  }

  @Override public void unbind(T target) {
    // Clearing these references after unbind stops the target from holding views of a layout it no
    // longer shows.
    target.mLayoutServiceType = null;
    target.mBtnBreak = null;
    target.mBtnAgree = null;
    target.mLayoutRealname = null;
    target.mTvRealnameStatus = null;
    target.mTglReceivePush = null;
    target.mTglOpenUserInfo = null;
  }
}
