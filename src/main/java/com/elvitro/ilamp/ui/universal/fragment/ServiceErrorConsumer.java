/*
 * Error callback for the group load. It casts the error to Throwable and passes it through
 * access$5500 to handleLoadError, which shows the error state and logs it.
 */
package com.elvitro.ilamp.ui.universal.fragment;


import rx.functions.Action1;

final class ServiceErrorConsumer implements Action1 {
  private final SelectServiceFragment fragment;

  private ServiceErrorConsumer(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(SelectServiceFragment fragment) {
    return new ServiceErrorConsumer(fragment);
  }

  @Override
  public void call(Object error) {
    SelectServiceFragment.access$5500(fragment, (Throwable) error);
  }
}
