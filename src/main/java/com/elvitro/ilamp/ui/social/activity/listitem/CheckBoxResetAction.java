/*
 * No-argument Rx action that, when run, passes its captured CheckBox to the static
 * SocialCirclePublishAdapter.enableCancelSupportBox. It keeps no state beyond that box.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import rx.functions.Action0;

final class CheckBoxResetAction implements Action0 {
  private final CheckBox checkBox;

  private CheckBoxResetAction(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  public static Action0 create(CheckBox checkBox) {
    return new CheckBoxResetAction(checkBox);
  }

  @Override public void call() {
    SocialCirclePublishAdapter.enableCancelSupportBox(checkBox);
  }
}
