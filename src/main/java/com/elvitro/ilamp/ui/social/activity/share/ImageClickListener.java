/*
 * Builds a click listener that passes the captured layout and image view, then the clicked view,
 * to SocialCircleItemViews' static toggleLayout.
 */
package com.elvitro.ilamp.ui.social.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ImageClickListener{
  public static View.OnClickListener create(
      LinearLayout layout, ImageView imageView) {
    return (v) -> {
      SocialCircleItemViews.toggleLayout(layout, imageView, v);
    };
  }
}
