/*
 * Connects the detail screen's view fields to the views of its inflated layout, and later drops
 * those references. bind looks up each id under the given source, casts the view to the field's
 * declared widget type and stores it on the target; unbind sets the same eleven fields back to
 * null. The two methods must stay in step, so every field assigned in bind is cleared in unbind.
 * Each id here must also exist in the layout the activity inflates before binding.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.widget.GridPhotoView;
import com.elvitro.ilamp.ui.widget.MoneyInputView;
import com.elvitro.ilamp.ui.widget.VideoView;
import com.elvitro.ilamp.ui.widget.round.RoundButton;
import com.elvitro.ilamp.ui.widget.round.RoundImageView;

public class ToHelpDetailActivity$$ViewBinder<T extends ToHelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id stops binding with an error that names the field from
   * the message string. castView fails in the same way if the view found is not of the expected
   * class, so each message must match the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvUserPortrait = (RoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_portrait, "field 'mIvUserPortrait'"), R.id.iv_user_portrait, "field 'mIvUserPortrait'");
    target.mTvUsername = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'"), R.id.tv_username, "field 'mTvUsername'");
    target.mTvType = (RoundButton) finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");
    target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"), R.id.tv_content, "field 'mTvContent'");
    target.mTvSend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send, "field 'mTvSend'"), R.id.tv_send, "field 'mTvSend'");
    target.mLayoutMyOffer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_my_offer, "field 'mLayoutMyOffer'"), R.id.layout_my_offer, "field 'mLayoutMyOffer'");
    target.mViewMoneyInput = (MoneyInputView) finder.castView((View) finder.findRequiredView(source, R.id.view_money_input, "field 'mViewMoneyInput'"), R.id.view_money_input, "field 'mViewMoneyInput'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mGpvPhotos = (GridPhotoView) finder.castView((View) finder.findRequiredView(source, R.id.gpv_photos, "field 'mGpvPhotos'"), R.id.gpv_photos, "field 'mGpvPhotos'");
    // The video preview is bound even though the activity later hides either it or the photo grid,
    // depending on the content type.
    target.mVideoPreview = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.video_preview, "field 'mVideoPreview'"), R.id.video_preview, "field 'mVideoPreview'");
  }

  /**
   * After this call, any use of these fields on the target sees null, so the target no longer
   * holds its views.
   */
  @Override public void unbind(T target) {
    target.mIvUserPortrait = null;
    target.mTvUsername = null;
    target.mTvType = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mTvSend = null;
    target.mLayoutMyOffer = null;
    target.mViewMoneyInput = null;
    target.mTvTitle = null;
    target.mGpvPhotos = null;
    target.mVideoPreview = null;
  }
}
