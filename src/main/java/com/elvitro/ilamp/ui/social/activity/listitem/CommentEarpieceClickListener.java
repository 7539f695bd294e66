/*
 * Builds a click listener that calls onCommentAudioSendClick on the given adapter instance with
 * the captured comment bean and the clicked view.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class CommentEarpieceClickListener{
  public static View.OnClickListener create(SocialCirclePublishAdapter activity,
      SocialCirclePublishBean.AppShareCommentBean commentBean) {
    // The listener keeps the adapter and bean referenced for as long as the view holds it.
    return (v) -> {
      activity.onCommentAudioSendClick(commentBean, v);
    };
  }
}
