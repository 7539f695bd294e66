/*
 * One shared Rx action that casts its argument to String and passes it to the static
 * DemandDetailActivity.onOfferSuccess; it holds no activity reference.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class DemandStringCallback implements Action1 {
  private static final DemandStringCallback INSTANCE = new DemandStringCallback();

  private DemandStringCallback() {
  }

  public static Action1 create() {
    return INSTANCE;
  }

  @Override public void call(Object value) {
    DemandDetailActivity.onOfferSuccess((String) value);
  }
}
