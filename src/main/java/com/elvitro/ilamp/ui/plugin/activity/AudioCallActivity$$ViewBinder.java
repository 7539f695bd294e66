/*
 * Binds the seven views of the voice-call screen to the matching fields of an AudioCallActivity
 * and clears them again, with bind run once the layout is set and unbind when the views are
 * released.
 */
package com.elvitro.ilamp.ui.plugin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.widget.round.RoundImageView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class AudioCallActivity$$ViewBinder<T extends AudioCallActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each view is found by its id in the
        // source and then cast to the field's declared type. The quoted field name is the text
        // ButterKnife reports if the id is missing or the type does not match.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait'");
        target.mIvPortrait = (RoundImageView) finder.castView(view, R.id.iv_portrait, "field 'mIvPortrait'");

        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");

        view = (View) finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
        target.mTvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'mTvTips'");

        view = (View) finder.findRequiredView(source, R.id.iv_hang, "field 'mIvHang'");
        target.mIvHang = (RoundImageView) finder.castView(view, R.id.iv_hang, "field 'mIvHang'");

        view = (View) finder.findRequiredView(source, R.id.iv_accept, "field 'mIvAccept'");
        target.mIvAccept = (RoundImageView) finder.castView(view, R.id.iv_accept, "field 'mIvAccept'");

        view = (View) finder.findRequiredView(source, R.id.layout_btns, "field 'mLayoutBtns'");
        target.mLayoutBtns = (PercentLinearLayout) finder.castView(view, R.id.layout_btns, "field 'mLayoutBtns'");

        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's hold on its views, so any use of these
        // fields before a new bind meets null.
        target.mIvPortrait = null;
        target.mTvName = null;
        target.mTvTips = null;
        target.mIvHang = null;
        target.mIvAccept = null;
        target.mLayoutBtns = null;
        target.mTvTime = null;
    }
}
