package com.elvitro.ilamp.ui.universal.fragment;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class VoidConsumer implements Action1 {
  private static final VoidConsumer INSTANCE = new VoidConsumer();

  private VoidConsumer() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  @LambdaForm$Hidden
  public void call(Object event) {
    MainListFragment.access$5800((Void) event);
  }
}
