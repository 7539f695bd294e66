/*
 * Builds a click listener that calls the adapter's showMorePopup with the captured publish bean
 * and the clicked view.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class MorePopupClickListener{
  public static View.OnClickListener create(
      SocialCirclePublishAdapter activity,
      SocialCirclePublishBean publishBean) {
    return (v) -> {
      activity.showMorePopup(publishBean, v);
    };
  }
}
