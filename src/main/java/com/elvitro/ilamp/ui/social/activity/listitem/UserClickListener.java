/*
 * Click listener that captures the adapter and one user bean. On click, it passes that bean with
 * the clicked view to openUserProfile.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class UserClickListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  /**
   * Holds only the UserBean rather than the whole post, so only the user data reaches
   * openUserProfile.
   */
  private final SocialCirclePublishBean.UserBean userBean;

  private UserClickListener(SocialCirclePublishAdapter helper,
      SocialCirclePublishBean.UserBean userBean) {
    this.helper = helper;
    this.userBean = userBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper,
      SocialCirclePublishBean.UserBean userBean) {
    return new UserClickListener(helper, userBean);
  }

  @Override public void onClick(View view) {
    helper.openUserProfile(userBean,view);
  }
}
