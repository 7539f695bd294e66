/*
 * Click listener that captures the adapter, a LinearLayout, a comment bean and a post bean. On
 * click, it forwards them with the clicked view to tagCommentLayout.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;
import android.widget.LinearLayout;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class LayoutClickListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  /**
   * Mirrors CommentBindListener, except the captured view is a LinearLayout and the target is
   * tagCommentLayout rather than tagCommentText.
   */
  private final LinearLayout layout;

  private final SocialCirclePublishBean.AppShareCommentBean commentBean;

  private final SocialCirclePublishBean publishBean;

  private LayoutClickListener(SocialCirclePublishAdapter helper, LinearLayout layout,
      SocialCirclePublishBean.AppShareCommentBean commentBean, SocialCirclePublishBean publishBean) {
    this.helper = helper;
    this.layout = layout;
    this.commentBean = commentBean;
    this.publishBean = publishBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper, LinearLayout layout,
      SocialCirclePublishBean.AppShareCommentBean commentBean, SocialCirclePublishBean publishBean) {
    return new LayoutClickListener(helper, layout, commentBean, publishBean);
  }

  @Override public void onClick(View view) {
    helper.tagCommentLayout(layout,commentBean,publishBean,view);
  }
}
