/*
 * Click listener that captures the adapter, a TextView, a comment bean and a post bean. On click,
 * it passes them with the clicked view to the adapter's tagCommentText.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;
import android.widget.TextView;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class CommentBindListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  /**
   * The TextView is kept apart from the view passed to onClick, so tagCommentText receives both
   * even when they are different views.
   */
  private final TextView textView;

  private final SocialCirclePublishBean.AppShareCommentBean commentBean;

  private final SocialCirclePublishBean publishBean;

  private CommentBindListener(SocialCirclePublishAdapter helper, TextView textView,
      SocialCirclePublishBean.AppShareCommentBean commentBean, SocialCirclePublishBean publishBean) {
    this.helper = helper;
    this.textView = textView;
    this.commentBean = commentBean;
    this.publishBean = publishBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper, TextView textView,
      SocialCirclePublishBean.AppShareCommentBean commentBean, SocialCirclePublishBean publishBean) {
    return new CommentBindListener(helper, textView, commentBean, publishBean);
  }

  @Override public void onClick(View view) {
    helper.tagCommentText(textView,commentBean,publishBean,view);
  }
}
