/*
 * Builds a click listener that passes the captured comment bean and VoiceRecorder, then the
 * clicked view, to SocialCircleItemViews' static onEarpieceClick.
 */
package com.elvitro.ilamp.ui.social.activity.share;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.utils.VoiceRecorder;

final class CommentReplyClickListener{
  public static View.OnClickListener create(
      SocialCirclePublishBean.AppShareCommentBean commentBean,
      VoiceRecorder commentActionHelper) {
    // Both captured values are fixed when create runs; only the view changes per click.
    return (v) -> {
      SocialCircleItemViews.onEarpieceClick(commentBean, commentActionHelper, v);
    };
  }
}
