/*
 * Builds an RxJava Action1 that passes the captured checkbox and each emitted value to the
 * adapter's static onSupportResult.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class CheckBoxUpdater{
  public static Action1 create(CheckBox checkBox) {
    // With the raw Action1 the value arrives as Object, so anything other than a ResponseWrapper
    // fails the cast.
    return (data) -> {
      SocialCirclePublishAdapter.onSupportResult(checkBox, (ResponseWrapper) data);
    };
  }
}
