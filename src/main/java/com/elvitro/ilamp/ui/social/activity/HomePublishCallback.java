/*
 * Implements SocialCirclePublishAdapter.SocialActionListener by relaying each onAction call to
 * onCommentItemAction on the captured SocialHomeActivity. The adapter gets the listener interface
 * and never sees the activity type itself.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.social.activity.listitem.SocialCirclePublishAdapter;

final class HomePublishCallback implements SocialCirclePublishAdapter.SocialActionListener {
    private final SocialHomeActivity activity;

    private HomePublishCallback(SocialHomeActivity socialHomeActivity) {
        this.activity = socialHomeActivity;
    }

    public static SocialCirclePublishAdapter.SocialActionListener create(SocialHomeActivity socialHomeActivity) {
        return new HomePublishCallback(socialHomeActivity);
    }

    @Override
    public void onAction(View view, SocialCirclePublishBean socialCirclePublishBean) {
        // Both arguments reach the activity unchanged, and a null view or bean is not filtered out
        // here.
        this.activity.onCommentItemAction(view, socialCirclePublishBean);
    }
}
