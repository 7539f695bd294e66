/*
 * Builds a click listener that passes the captured title and content views, then the clicked view,
 * to the adapter's static toggleExpand.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;
import android.widget.TextView;

final class TextViewClickListener{
  public static View.OnClickListener create(
      TextView titleView,
      TextView contentView) {
    return (v) -> {
      SocialCirclePublishAdapter.toggleExpand(titleView, contentView, v);
    };
  }
}
