/*
 * Connects each view field of a PayActivity to the view with the matching layout id, and later
 * releases those fields. bind looks up every view through the Butter Knife finder and casts it to
 * the field's type, and unbind clears the same eleven fields. bind must run after the layout is
 * inflated because every lookup reads a view from it. unbind only nulls the fields and touches no
 * view.
 */
package com.elvitro.ilamp.ui.pay.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two finder calls. findRequiredView fetches the view by id from source, with a
   * description naming the field for error reporting. castView then converts it to the field's
   * declared type. So a layout that lacks an id, or holds a different kind of view under it, fails
   * here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_portrait, "field 'mIvUserPortrait'");
    target.mIvUserPortrait = finder.castView(view, R.id.iv_user_portrait, "field 'mIvUserPortrait'");
    view = finder.findRequiredView(source, R.id.btn_tag, "field 'mBtnTag'");
    target.mBtnTag = finder.castView(view, R.id.btn_tag, "field 'mBtnTag'");
    view = finder.findRequiredView(source, R.id.btn_type, "field 'mBtnType'");
    target.mBtnType = finder.castView(view, R.id.btn_type, "field 'mBtnType'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.layout_info, "field 'mLayoutInfo'");
    target.mLayoutInfo = finder.castView(view, R.id.layout_info, "field 'mLayoutInfo'");
    view = finder.findRequiredView(source, R.id.iv_paymode_alipay, "field 'mIvPaymodeAlipay'");
    target.mIvPaymodeAlipay = finder.castView(view, R.id.iv_paymode_alipay, "field 'mIvPaymodeAlipay'");
    view = finder.findRequiredView(source, R.id.iv_paymode_cashbox, "field 'mIvPaymodeCashbox'");
    target.mIvPaymodeCashbox = finder.castView(view, R.id.iv_paymode_cashbox, "field 'mIvPaymodeCashbox'");
    view = finder.findRequiredView(source, R.id.tv_cashbox_title, "field 'mTvCashboxTitle'");
    target.mTvCashboxTitle = finder.castView(view, R.id.tv_cashbox_title, "field 'mTvCashboxTitle'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view = finder.findRequiredView(source, R.id.tv_sn, "");
    target.mTvSn = finder.castView(view, R.id.tv_sn, "");
  }

  /**
   * Sets every field that bind wrote back to null, in the same order, so the target keeps no view
   * reference after unbinding; no lookup is needed.
   */
  @Override public void unbind(T target) {
    target.mIvUserPortrait = null;
    target.mBtnTag = null;
    target.mBtnType = null;
    target.mTvUsername = null;
    target.mTvMoney = null;
    target.mLayoutInfo = null;
    target.mIvPaymodeAlipay = null;
    target.mIvPaymodeCashbox = null;
    target.mTvCashboxTitle = null;
    target.mBtnOk = null;
    target.mTvSn = null;
  }
}
