/*
 * Copies each view that MainActivity's layout must contain into the matching MainActivity field,
 * and clears those fields again on unbind. ButterKnife.bind(this) in MainActivity finds this class
 * by the $$ViewBinder suffix on the target's class name. It then calls bind with the activity as
 * both target and source, so the fields can be used only after bind returns. Each lookup pairs a
 * view id with a field description, and that description appears in the error raised when the view
 * is missing or has the wrong type.
 */
package com.elvitro.ilamp.ui.cashbox.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;

/**
 * The type parameter lets one binder serve MainActivity and any subclass of it, since only fields
 * declared in MainActivity are touched.
 */
public class MainActivity$$ViewBinder<T extends  MainActivity > implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each pair of lines below finds a view
        // and then assigns it to its field.
        View view;
        // findRequiredView fails instead of returning null, so a layout without this id stops
        // binding here and the later fields stay unassigned.
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
        target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
        view = finder.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
        target.mLayoutTitle = finder.castView(view, R.id.layout_title, "field 'mLayoutTitle'");
        view = finder.findRequiredView(source, R.id.view_split_title, "field 'mViewSplitTitle'");
        // There is no castView call here because the field is typed as plain View; the cast is
        // needed only for the narrower field types.
        target.mViewSplitTitle = view;
        view = finder.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait'");
        target.mIvPortrait = finder.castView(view, R.id.iv_portrait, "field 'mIvPortrait'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname'");
        target.mTvNickname = finder.castView(view, R.id.tv_nickname, "field 'mTvNickname'");
        view = finder.findRequiredView(source, R.id.iv_app_logo, "field 'mIvAppLogo'");
        target.mIvAppLogo = finder.castView(view, R.id.iv_app_logo, "field 'mIvAppLogo'");
        view = finder.findRequiredView(source, R.id.layout_money, "field 'mLayoutMoney'");
        target.mLayoutMoney = finder.castView(view, R.id.layout_money, "field 'mLayoutMoney'");
        view = finder.findRequiredView(source, R.id.tv_date_name, "field 'mTvDateName'");
        target.mTvDateName = finder.castView(view, R.id.tv_date_name, "field 'mTvDateName'");
        view = finder.findRequiredView(source, R.id.layout_card, "field 'mLayoutCard'");
        target.mLayoutCard = finder.castView(view, R.id.layout_card, "field 'mLayoutCard'");
        view = finder.findRequiredView(source, R.id.view_split_btns, "field 'mViewSplitBtns'");
        target.mViewSplitBtns = view;
        view = finder.findRequiredView(source, R.id.layout_notes, "field 'mLayoutNotes'");
        target.mLayoutNotes = finder.castView(view, R.id.layout_notes, "field 'mLayoutNotes'");
        view = finder.findRequiredView(source, R.id.tv_date_value, "field 'mTvDateValue'");
        target.mTvDateValue = finder.castView(view, R.id.tv_date_value, "field 'mTvDateValue'");
        view = finder.findRequiredView(source, R.id.tv_income_money, "field 'mTvIncomeMoney'");
        target.mTvIncomeMoney = finder.castView(view, R.id.tv_income_money, "field 'mTvIncomeMoney'");
        view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'mTvPayMoney'");
        target.mTvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'mTvPayMoney'");
        view = finder.findRequiredView(source, R.id.tv_balance_money, "field 'mTvBalanceMoney'");
        target.mTvBalanceMoney = finder.castView(view, R.id.tv_balance_money, "field 'mTvBalanceMoney'");
        view = finder.findRequiredView(source, R.id.layout_help, "field 'layoutHelp'");
        target.layoutHelp = finder.castView(view, R.id.layout_help, "field 'layoutHelp'");
    }

    /**
     * Nulls every field that bind sets, in the same order, so the activity stops holding view
     * references; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {

        target.mIvLogo = null;
        target.mLayoutTitle = null;
        target.mViewSplitTitle = null;
        target.mIvPortrait = null;
        target.mTvNickname = null;
        target.mIvAppLogo = null;
        target.mLayoutMoney = null;
        target.mTvDateName = null;
        target.mLayoutCard = null;
        target.mViewSplitBtns = null;
        target.mLayoutNotes = null;
        target.mTvDateValue = null;
        target.mTvIncomeMoney = null;
        target.mTvPayMoney = null;
        target.mTvBalanceMoney = null;
        target.layoutHelp = null;
    }
}
