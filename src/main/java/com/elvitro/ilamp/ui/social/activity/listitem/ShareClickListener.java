/*
 * Click listener that captures the adapter and one post bean. On click, it calls showMorePopup
 * with that bean and the clicked view.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class ShareClickListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  /**
   * The bean is fixed at creation, so the popup is shown for the post this listener was built
   * with.
   */
  private final SocialCirclePublishBean publishBean;

  private ShareClickListener(SocialCirclePublishAdapter helper, SocialCirclePublishBean publishBean) {
    this.helper = helper;
    this.publishBean = publishBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper,
      SocialCirclePublishBean publishBean) {
    return new ShareClickListener(helper, publishBean);
  }

  @Override public void onClick(View view) {
    helper.showMorePopup(publishBean,view);
  }
}
