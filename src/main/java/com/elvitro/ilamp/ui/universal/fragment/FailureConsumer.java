/*
 * Action1 that casts each received error to Throwable and hands it, with the captured holder, to
 * ActionListFragment$1.access$5400.
 */
package com.elvitro.ilamp.ui.universal.fragment;


import rx.functions.Action1;

final class FailureConsumer implements Action1 {
  private final com.a.a.a.a.b_2 holder;

  private FailureConsumer(com.a.a.a.a.b_2 holder) {
    this.holder = holder;
  }

  public static Action1 create(com.a.a.a.a.b_2 holder) {
    return new FailureConsumer(holder);
  }

  @Override
  public void call(Object error) {
    ActionListFragment$1.access$5400(holder, (Throwable) error);
  }
}
