/*
 * Click listener bound to one MoneyInputView; each click passes the clicked view to that view's
 * onPlusOneClick. Instances come only from create.
 */
package com.elvitro.ilamp.ui.widget;

import android.view.View;

final class MoneyInputClickListener implements View.OnClickListener {
  private final MoneyInputView view;

  private MoneyInputClickListener(final MoneyInputView view) {
    this.view = view;
  }

  public static View.OnClickListener create(final MoneyInputView view) {
    return new
        MoneyInputClickListener(view);
  }

  @Override
  public void onClick(final View p1) {
    view.onPlusOneClick(p1);
  }
}
