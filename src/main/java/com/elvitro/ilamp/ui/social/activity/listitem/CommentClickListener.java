/*
 * Click listener that holds the adapter and one comment bean. On click, it calls the adapter's
 * onCommentAudioSendClick with that bean and the clicked view. Unlike CommentBindListener, it
 * carries no TextView or post bean.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class CommentClickListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  private final SocialCirclePublishBean.AppShareCommentBean commentBean;

  private CommentClickListener(SocialCirclePublishAdapter helper,
      SocialCirclePublishBean.AppShareCommentBean commentBean) {
    this.helper = helper;
    this.commentBean = commentBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper,
      SocialCirclePublishBean.AppShareCommentBean commentBean) {
    return new CommentClickListener(helper, commentBean);
  }

  @Override public void onClick(View view) {
    helper.onCommentAudioSendClick(commentBean,view);
  }
}
