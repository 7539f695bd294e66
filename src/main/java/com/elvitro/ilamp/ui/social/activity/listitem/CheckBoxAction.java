/*
 * No-argument Rx action bound to one CheckBox. When run, it calls the static
 * SocialCirclePublishAdapter.enableOpposeBox on that box, so no adapter instance is needed.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import rx.functions.Action0;

final class CheckBoxAction implements Action0 {
  private final CheckBox checkBox;

  private CheckBoxAction(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  public static Action0 create(CheckBox checkBox) {
    return new CheckBoxAction(checkBox);
  }

  @Override public void call() {
    SocialCirclePublishAdapter.enableOpposeBox(checkBox);
  }
}
