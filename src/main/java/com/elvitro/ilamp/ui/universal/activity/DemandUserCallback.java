/*
 * Rx action that casts each emitted value to ResultsUserBean and passes it to showUser on the held
 * DemandDetailActivity; any other type fails the cast with ClassCastException.
 */
package com.elvitro.ilamp.ui.universal.activity;

import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import rx.functions.Action1;

final class DemandUserCallback implements Action1 {
  private final DemandDetailActivity activity;

  private DemandUserCallback(DemandDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(DemandDetailActivity activity) {
    return new DemandUserCallback(activity);
  }

  @Override public void call(Object value) {
    activity.showUser((ResultsUserBean) value);
  }
}
