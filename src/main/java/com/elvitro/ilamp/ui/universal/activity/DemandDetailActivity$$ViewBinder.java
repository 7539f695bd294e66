/*
 * Binds ten views of the demand detail screen to the activity's fields, and clears those fields
 * again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description when the view is absent. castView then converts the view to the field's declared
 * type. unbind nulls the same ten fields, so the activity stops holding the views. bind must run
 * after the layout is set, because every lookup goes through source.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

public class DemandDetailActivity$$ViewBinder<T extends DemandDetailActivity>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps, a required lookup and then a typed cast, so a missing id or a view
   * of the wrong class stops binding at that field and names it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_portrait, "field 'mIvUserPortrait'");
    target.mIvUserPortrait = finder.castView(view, R.id.iv_user_portrait, "field 'mIvUserPortrait'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.tv_service_type, "field 'mTvServiceType'");
    target.mTvServiceType = finder.castView(view, R.id.tv_service_type, "field 'mTvServiceType'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_demand_content, "field 'mTvDemandContent'");
    target.mTvDemandContent = finder.castView(view, R.id.tv_demand_content, "field 'mTvDemandContent'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mTvSend'");
    target.mTvSend = finder.castView(view, R.id.tv_send, "field 'mTvSend'");
    view = finder.findRequiredView(source, R.id.layout_my_offer, "field 'mLayoutMyOffer'");
    target.mLayoutMyOffer = finder.castView(view, R.id.layout_my_offer, "field 'mLayoutMyOffer'");
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'mTvDeposit'");
    target.mTvDeposit = finder.castView(view, R.id.tv_deposit, "field 'mTvDeposit'");
    view = finder.findRequiredView(source, R.id.view_money_input, "field 'mViewMoneyInput'");
    target.mViewMoneyInput = finder.castView(view, R.id.view_money_input, "field 'mViewMoneyInput'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so a field added to bind also has to be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.mIvUserPortrait = null;
    target.mTvUsername = null;
    target.mTvTag = null;
    target.mTvServiceType = null;
    target.mTvTime = null;
    target.mTvDemandContent = null;
    target.mTvSend = null;
    target.mLayoutMyOffer = null;
    target.mTvDeposit = null;
    target.mViewMoneyInput = null;
  }
}
