/*
 * RxJava action that calls onCertified on its MainMapFragment for each emission, passing the
 * CertifiedStatus fixed at creation, so each instance is bound to one status.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;

import rx.functions.Action1;

final class MapCertifiedAction implements Action1<Void> {
    private final MainMapFragment fragment;
    private final CertifiedStatus status;

    private MapCertifiedAction(MainMapFragment fragment, CertifiedStatus status) {
        this.fragment = fragment;
        this.status = status;
    }

    public static Action1<Void> create(MainMapFragment fragment, CertifiedStatus status) {
        return new MapCertifiedAction(fragment, status);
    }

    @Override
    public void call(Void aVoid) {
        // The emitted value is passed through unchanged; being a Void, it can only be null.
        fragment.onCertified(status, aVoid);
    }
}
