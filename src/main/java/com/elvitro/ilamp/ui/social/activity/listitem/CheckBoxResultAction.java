/*
 * Builds an RxJava Action1 that forwards each emitted value, with the captured checkbox, to the
 * adapter's static onCancelSupportResult.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class CheckBoxResultAction{
  public static Action1 create(CheckBox checkBox) {
    // The raw Action1 receives an Object, so the value must be a ResponseWrapper or the cast
    // throws ClassCastException.
    return (data) -> {
      SocialCirclePublishAdapter.onCancelSupportResult(checkBox, (ResponseWrapper) data);
    };
  }
}
