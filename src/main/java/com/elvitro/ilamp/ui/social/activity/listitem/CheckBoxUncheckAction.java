/*
 * No-argument Rx action that, when run, passes its captured CheckBox to the static
 * SocialCirclePublishAdapter.enableSupportBox. No adapter instance is involved.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import rx.functions.Action0;

final class CheckBoxUncheckAction implements Action0 {
  private final CheckBox checkBox;

  private CheckBoxUncheckAction(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  public static Action0 create(CheckBox checkBox) {
    return new CheckBoxUncheckAction(checkBox);
  }

  @Override public void call() {
    SocialCirclePublishAdapter.enableSupportBox(checkBox);
  }
}
