/*
 * Click listener bound to one MoneyInputView; each click passes the clicked view to its
 * onMinusOneClick, with create as the only way to build one.
 */
package com.elvitro.ilamp.ui.widget;

import android.view.View;

final class MoneyInputSubmitClickListener implements View.OnClickListener {
  private final MoneyInputView view;

  private MoneyInputSubmitClickListener(final MoneyInputView view) {
    this.view = view;
  }

  public static View.OnClickListener create(final MoneyInputView view) {
    return new
        MoneyInputSubmitClickListener(view);
  }

  @Override
  public void onClick(final View p1) {
    view.onMinusOneClick(p1);
  }
}
