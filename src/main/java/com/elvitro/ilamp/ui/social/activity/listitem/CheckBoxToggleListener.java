/*
 * Click listener that captures an adapter, a CheckBox, a post bean and a b_2 holder when created.
 * On click, it forwards them with the clicked view to the adapter's onOpposeClick.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.view.View;
import android.widget.CheckBox;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;

final class CheckBoxToggleListener implements View.OnClickListener {
  private final SocialCirclePublishAdapter helper;

  private final CheckBox checkBox;

  private final SocialCirclePublishBean publishBean;

  private final b_2 holder;

  /**
   * The parameters run box, bean, holder, the order onOpposeClick takes. CheckBoxClickListener
   * puts the holder before the bean instead.
   */
  private CheckBoxToggleListener(SocialCirclePublishAdapter helper, CheckBox checkBox,
      SocialCirclePublishBean publishBean, b_2 holder) {
    this.helper = helper;
    this.checkBox = checkBox;
    this.publishBean = publishBean;
    this.holder = holder;
  }

  public static View.OnClickListener create(SocialCirclePublishAdapter helper, CheckBox checkBox,
      SocialCirclePublishBean publishBean, b_2 holder) {
    return new CheckBoxToggleListener(helper, checkBox, publishBean, holder);
  }

  @Override public void onClick(View view) {
    helper.onOpposeClick(checkBox,publishBean,holder,view);
  }
}
