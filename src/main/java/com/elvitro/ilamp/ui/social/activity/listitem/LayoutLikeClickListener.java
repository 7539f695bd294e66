/*
 * Builds a click listener that calls the adapter's onPopupItemAudio with the layout and publish
 * bean captured at creation.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;
import android.widget.RelativeLayout;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class LayoutLikeClickListener{
  public static View.OnClickListener create(
      SocialCirclePublishAdapter activity, RelativeLayout layout,
      SocialCirclePublishBean publishBean) {
    // Layout and bean are fixed when create runs; only the clicked view comes from the click
    // itself, and it is passed last.
    return (v) -> {
      activity.onPopupItemAudio(layout, publishBean, v);
    };
  }
}
