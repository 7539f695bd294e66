/*
 * Action0 run by doOnSubscribe when the group load is subscribed; it calls the fragment's
 * showLoading before any result or error arrives.
 */
package com.elvitro.ilamp.ui.universal.fragment;


import rx.functions.Action0;

final class ShowLoadingAction implements Action0 {
  private final SelectServiceFragment fragment;

  private ShowLoadingAction(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static Action0 create(SelectServiceFragment fragment) {
    return new ShowLoadingAction(fragment);
  }

  @Override
  public void call() {
    fragment.showLoading();
  }
}
