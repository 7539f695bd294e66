/*
 * Builds an RxJava Action1 for error emissions that calls the adapter's onSupportError with the
 * captured publish bean, share-thing bean, loader and checkbox.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import rx.functions.Action1;

final class PublishErrorHandler{
  public static Action1 create(
      SocialCirclePublishAdapter activity,
      SocialCirclePublishBean publishBean,
      SocialCirclePublishBean.AppShareThingBean shareThing,
      com.a.a.a.a.b_2 loader,
      CheckBox checkBox) {
    // The raw Action1 takes an Object, so the emitted value is cast to Throwable and passed last.
    return (data) -> {
      activity.onSupportError(publishBean, shareThing, loader, checkBox, (Throwable) data);
    };
  }
}
