/*
 * Builds a global layout listener that hands the captured text view and loader to the adapter's
 * static updateMoreButton.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class TextLayoutListener{
  public static ViewTreeObserver.OnGlobalLayoutListener create(
      TextView textView,
      com.a.a.a.a.b_2 loader) {
    // Android calls this on each layout pass of the tree it is registered with, until the listener
    // is removed.
    return () -> {
      SocialCirclePublishAdapter.updateMoreButton(textView, loader);
    };
  }
}
