/*
 * Action1 that casts each emitted result to String and forwards it, with the captured holder, to
 * ActionListFragment$1.access$5600; non-String values throw ClassCastException.
 */
package com.elvitro.ilamp.ui.universal.fragment;


import rx.functions.Action1;

final class StringResultConsumer implements Action1 {
  private final com.a.a.a.a.b_2 holder;

  private StringResultConsumer(com.a.a.a.a.b_2 holder) {
    this.holder = holder;
  }

  public static Action1 create(com.a.a.a.a.b_2 holder) {
    return new StringResultConsumer(holder);
  }

  @Override
  public void call(Object result) {
    ActionListFragment$1.access$5600(holder, (String) result);
  }
}
