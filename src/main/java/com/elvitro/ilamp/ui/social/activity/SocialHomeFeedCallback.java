/*
 * Rx action that reports a deletion response to SocialHomeActivity.onCommentDeleted, along with
 * the post and comment captured when the callback was created.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class SocialHomeFeedCallback implements rx.functions.Action1{
    final private SocialHomeActivity activity;
    final private SocialCirclePublishBean publish;
    final private SocialCirclePublishBean.AppShareCommentBean comment;

    private SocialHomeFeedCallback(SocialHomeActivity activity, SocialCirclePublishBean publish, SocialCirclePublishBean.AppShareCommentBean comment) {
        this.activity = activity;
        this.publish = publish;
        this.comment = comment;
    }

    public static rx.functions.Action1 create(SocialHomeActivity activity, SocialCirclePublishBean publish, SocialCirclePublishBean.AppShareCommentBean comment) {
        return new SocialHomeFeedCallback(activity, publish, comment);
    }

    @Override
    public void call(Object arg) {
        // The emitted value must be a ResponseWrapper; the post comes first here, while
        // SocialHomeShareClickListener passes the comment first; one instance always reports the
        // same post and comment.
        activity.onCommentDeleted(publish, comment, (ResponseWrapper) arg);
    }
}
