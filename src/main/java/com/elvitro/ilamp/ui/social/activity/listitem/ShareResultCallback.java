/*
 * Error action that captures the adapter, a CheckBox, the post bean, an AppShareThingBean and a
 * b_2 holder. It casts each emitted value to Throwable and passes it, with them, to
 * onCancelOpposeError.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.widget.CheckBox;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import rx.functions.Action1;

final class ShareResultCallback implements Action1 {
  private final SocialCirclePublishAdapter helper;

  private final CheckBox checkBox;

  private final SocialCirclePublishBean publishBean;

  private final SocialCirclePublishBean.AppShareThingBean thingBean;

  private final b_2 holder;

  private ShareResultCallback(SocialCirclePublishAdapter helper, CheckBox checkBox,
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
    return new ShareResultCallback(helper, checkBox, publishBean, thingBean, holder);
  }

  /**
   * The argument order matches ShareErrorCallback exactly. The two classes differ only in calling
   * onCancelOpposeError rather than onOpposeError.
   */
  @Override public void call(Object p1) {
    helper.onCancelOpposeError(checkBox,publishBean,thingBean,holder, (Throwable) p1);
  }
}
