/*
 * Success action holding one CheckBox. Each emitted value is cast to ResponseWrapper and passed
 * with that box to the static SocialCirclePublishAdapter.onCancelOpposeResult.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class CheckBoxResultCallback implements Action1 {
  private final CheckBox checkBox;

  private CheckBoxResultCallback(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  public static Action1 create(CheckBox checkBox) {
    return new CheckBoxResultCallback(checkBox);
  }

  @Override public void call(Object p1) {
    SocialCirclePublishAdapter.onCancelOpposeResult(checkBox, (ResponseWrapper) p1);
  }
}
