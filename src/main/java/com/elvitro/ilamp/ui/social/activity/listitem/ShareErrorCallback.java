/*
 * Error action that captures the adapter, a CheckBox, the post bean, an AppShareThingBean and a
 * b_2 holder at creation. On error, it casts the emitted value to Throwable and passes it, with
 * all of them, to onOpposeError.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import rx.functions.Action1;

final class ShareErrorCallback implements Action1 {
  private final SocialCirclePublishAdapter helper;

  private final CheckBox checkBox;

  private final SocialCirclePublishBean publishBean;

  private final SocialCirclePublishBean.AppShareThingBean thingBean;

  private final b_2 holder;

  private ShareErrorCallback(SocialCirclePublishAdapter helper, CheckBox checkBox,
      SocialCirclePublishBean publishBean, SocialCirclePublishBean.AppShareThingBean thingBean,
      b_2 holder) {
    this.helper = helper;
    this.checkBox = checkBox;
    this.publishBean = publishBean;
    this.thingBean = thingBean;
    this.holder = holder;
  }

  public static Action1 create(SocialCirclePublishAdapter helper, CheckBox checkBox,
      SocialCirclePublishBean publishBean, SocialCirclePublishBean.AppShareThingBean thingBean,
      b_2 holder) {
    return new ShareErrorCallback(helper, checkBox, publishBean, thingBean, holder);
  }

  /**
   * Arguments go in the order box, post bean, thing bean, holder, then error. The cast means
   * anything other than a Throwable fails with ClassCastException.
   */
  @Override public void call(Object p1) {
    helper.onOpposeError(checkBox,publishBean,thingBean,holder, (Throwable) p1);
  }
}
