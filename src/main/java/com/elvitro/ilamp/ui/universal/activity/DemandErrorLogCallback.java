/*
 * One shared, stateless Rx action that casts its argument to Throwable and forwards it to the
 * static DemandDetailActivity.onOfferError.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class DemandErrorLogCallback implements Action1 {
  private static final DemandErrorLogCallback INSTANCE = new DemandErrorLogCallback();

  private DemandErrorLogCallback() {
  }

  public static Action1 create() {
    return INSTANCE;
  }

  @Override public void call(Object value) {
    DemandDetailActivity.onOfferError((Throwable) value);
  }
}
