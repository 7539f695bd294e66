/*
 * Click listener that asks SocialHomeActivity.deleteComment to remove the comment captured at
 * creation from its post, passing the clicked view as well.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class SocialHomeShareClickListener implements View.OnClickListener{
    final private SocialHomeActivity activity;
    final private SocialCirclePublishBean.AppShareCommentBean comment;
    final private SocialCirclePublishBean publish;

    private SocialHomeShareClickListener(SocialHomeActivity activity, SocialCirclePublishBean.AppShareCommentBean comment, SocialCirclePublishBean publish) {
        this.activity = activity;
        this.comment = comment;
        this.publish = publish;
    }

    /**
     * create takes the comment before the post, the reverse of SocialHomeFeedCallback.create, and
     * deleteComment receives them in that same comment-then-post order; each comment needs its own
     * listener.
     */
    public static View.OnClickListener create(SocialHomeActivity activity, SocialCirclePublishBean.AppShareCommentBean comment, SocialCirclePublishBean publish) {
        return new SocialHomeShareClickListener(activity, comment, publish);
    }

    @Override
    public void onClick(View view) {
        activity.deleteComment(comment, publish, view);
    }
}
