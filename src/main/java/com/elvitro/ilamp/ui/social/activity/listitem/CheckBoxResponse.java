/*
 * Success action that pairs a captured CheckBox with the emitted value, cast to ResponseWrapper.
 * It forwards both to the static SocialCirclePublishAdapter.onOpposeResult.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class CheckBoxResponse implements Action1 {
  private final CheckBox checkBox;

  private CheckBoxResponse(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  public static Action1 create(CheckBox checkBox) {
    return new CheckBoxResponse(checkBox);
  }

  @Override public void call(Object p1) {
    SocialCirclePublishAdapter.onOpposeResult(checkBox, (ResponseWrapper) p1);
  }
}
