/*
 * An RxJava Action1 that fixes a MainListFragment and a CertifiedStatus when it is created. On
 * each emitted event it passes that same status, plus the event cast to Void, to
 * handleCertifiedStatus.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;


import rx.functions.Action1;

final class CertifiedStatusConsumer implements Action1 {
  private final MainListFragment fragment;

  private final CertifiedStatus status;

  private CertifiedStatusConsumer(MainListFragment fragment, CertifiedStatus status) {
    this.fragment = fragment;
    this.status = status;
  }

  public static Action1 create(MainListFragment fragment, CertifiedStatus status) {
    return new CertifiedStatusConsumer(fragment, status);
  }

  @Override
  public void call(Object event) {
    // The cast needs the emitted value to be null or a Void, or a ClassCastException is thrown.
    fragment.handleCertifiedStatus(status, (Void) event);
  }
}
