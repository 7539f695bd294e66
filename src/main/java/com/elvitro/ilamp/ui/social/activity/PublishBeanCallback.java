/*
 * RxJava success action for a delete request. It captures the post bean at creation and, when the
 * response arrives, calls SocialHomeActivity.onDeleteSucceeded with that bean and the response
 * cast to ResponseWrapper.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

import rx.functions.Action1;

final class PublishBeanCallback implements Action1 {
  private final SocialHomeActivity activity;

  private final SocialCirclePublishBean publishBean;

  private PublishBeanCallback(SocialHomeActivity activity, SocialCirclePublishBean publishBean) {
    this.activity = activity;
    this.publishBean = publishBean;
  }

  public static Action1 create(SocialHomeActivity activity, SocialCirclePublishBean publishBean) {
    return new PublishBeanCallback(activity, publishBean);
  }

  @Override public void call(Object p1) {
    activity.onDeleteSucceeded(publishBean, (ResponseWrapper) p1);
  }
}
