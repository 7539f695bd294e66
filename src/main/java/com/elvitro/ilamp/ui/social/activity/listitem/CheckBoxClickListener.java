/*
 * Click listener that captures an adapter, a CheckBox, a b_2 holder and a post bean when created.
 * On click, it passes all four plus the clicked view to the adapter's onSupportClick.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;
import android.widget.CheckBox;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class CheckBoxClickListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  private final CheckBox checkBox;

  private final b_2 holder;

  private final SocialCirclePublishBean publishBean;

  /**
   * The parameters run box, holder, bean, matching onSupportClick. CheckBoxToggleListener takes
   * the bean before the holder instead.
   */
  private CheckBoxClickListener(SocialCirclePublishAdapter helper, CheckBox checkBox,
      b_2 holder, SocialCirclePublishBean publishBean) {
    this.helper = helper;
    this.checkBox = checkBox;
    this.holder = holder;
    this.publishBean = publishBean;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper, CheckBox checkBox,
      b_2 holder, SocialCirclePublishBean publishBean) {
    return new CheckBoxClickListener(helper, checkBox, holder, publishBean);
  }

  @Override public void onClick(View view) {
    helper.onSupportClick(checkBox, holder, publishBean, view);
  }
}
