package com.elvitro.ilamp.ui.widget;

/**
 * Forwards each emitted item to MoneyInputView.onMoneyTextChanged for the one view it was created
 * with.
 */
final class MoneyInputBinder implements rx.functions.Action1 {
  private final MoneyInputView view;

  private MoneyInputBinder(final MoneyInputView view) {
    this.view = view;
  }

  public static rx.functions.Action1 create(final MoneyInputView view) {
    return new
        MoneyInputBinder(view);
  }

  @Override
  public void call(final Object p2) {
    // The item must be a TextChangeEvent, or the cast throws ClassCastException.
    view.onMoneyTextChanged((MoneyInputView.TextChangeEvent) p2);
  }
}
