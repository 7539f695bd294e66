/*
 * RxJava error action tied to one holder; it casts the error to Throwable and passes both to
 * DemandAdapter.bindUserError.
 */
package com.elvitro.ilamp.ui.universal.demand;

import com.a.a.a.a.b_2;

import rx.functions.Action1;

final class ErrorCallback implements Action1 {

  private final b_2 holder;

  private ErrorCallback(b_2 holder) {
    this.holder = holder;
  }

  public static Action1 create(b_2 holder) {
    return new ErrorCallback(holder);
  }

  @Override public void call(Object error) {
    DemandAdapter.bindUserError(holder, (Throwable) error);
  }
}
