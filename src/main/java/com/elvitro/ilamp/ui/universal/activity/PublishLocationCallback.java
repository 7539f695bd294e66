/*
 * Rx action that casts each emitted value to RxLocation.LocationInfo and delivers it to
 * onLocationInfo on the held PublishActivity; other types fail the cast.
 */
package com.elvitro.ilamp.ui.universal.activity;

import com.elvitro.ilamp.common.rx.RxLocation;

import rx.functions.Action1;

final class PublishLocationCallback implements Action1 {
  private final PublishActivity activity;

  private PublishLocationCallback(PublishActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(PublishActivity activity) {
    return new PublishLocationCallback(activity);
  }

  @Override public void call(Object value) {
    activity.onLocationInfo((RxLocation.LocationInfo) value);
  }
}
