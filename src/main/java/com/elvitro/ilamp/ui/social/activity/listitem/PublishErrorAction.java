/*
 * Builds an RxJava Action1 for error emissions that calls the adapter's onCancelSupportError with
 * the captured checkbox, publish bean, share-thing bean and loader.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import rx.functions.Action1;

final class PublishErrorAction{
  public static Action1 create(
      SocialCirclePublishAdapter activity,
      CheckBox checkBox,
      SocialCirclePublishBean publishBean,
      SocialCirclePublishBean.AppShareThingBean shareThing,
      com.a.a.a.a.b_2 loader) {
    // The raw Action1 takes an Object, so the emitted value is cast to Throwable and passed last.
    return (data) -> {
      activity.onCancelSupportError(checkBox, publishBean, shareThing, loader, (Throwable) data);
    };
  }
}
