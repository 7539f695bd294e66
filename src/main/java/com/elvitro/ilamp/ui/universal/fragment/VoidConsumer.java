/*
 * Stateless Action1 shared through one static instance; each event is cast to Void and passed to
 * the static MainListFragment.onSearchClick.
 */
package com.elvitro.ilamp.ui.universal.fragment;


import rx.functions.Action1;

final class VoidConsumer implements Action1 {
  private static final VoidConsumer INSTANCE = new VoidConsumer();

  private VoidConsumer() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object event) {
    MainListFragment.onSearchClick((Void) event);
  }
}
