/*
 * Click listener bound to one MoneyInputView; each click passes the clicked view to its
 * onPlusTenClick. The private constructor leaves create as the only factory.
 */
package com.elvitro.ilamp.ui.widget;

import android.view.View;

final class MoneyInputEditClickListener implements View.OnClickListener {
  private final MoneyInputView view;

  private MoneyInputEditClickListener(final MoneyInputView view) {
    this.view = view;
  }

  public static View.OnClickListener create(final MoneyInputView view) {
    return new
        MoneyInputEditClickListener(view);
  }

  @Override
  public void onClick(final View p1) {
    view.onPlusTenClick(p1);
  }
}
