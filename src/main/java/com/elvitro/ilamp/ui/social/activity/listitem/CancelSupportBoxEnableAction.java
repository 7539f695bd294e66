/*
 * Builds an RxJava Action0 that, when run, hands the captured checkbox to the adapter's static
 * enableCancelSupportBox.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import rx.functions.Action0;

final class CancelSupportBoxEnableAction{
  public static Action0 create(CheckBox checkBox) {
    return () -> {
      SocialCirclePublishAdapter.enableCancelSupportBox(checkBox);
    };
  }
}
