/*
 * Click listener that binds one post bean at creation. On click, it passes that bean with the
 * clicked view to the adapter's onAudioPlayClick, so each listener acts on the post it was built
 * with.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class ItemClickListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  private final SocialCirclePublishBean publishBean;

  private ItemClickListener(SocialCirclePublishAdapter helper, SocialCirclePublishBean publishBean) {
    this.helper = helper;
    this.publishBean = publishBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper,
      SocialCirclePublishBean publishBean) {
    return new ItemClickListener(helper, publishBean);
  }

  @Override public void onClick(View view) {
    helper.onAudioPlayClick(publishBean,view);
  }
}
