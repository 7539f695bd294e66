/*
 * RxJava action that forwards each emitted CertifiedStatus to onCertifiedStatus of the
 * MainMapFragment given at creation. Unlike MapCertifiedAction, it takes the status from the
 * stream rather than fixing it in advance.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;

import rx.functions.Action1;

final class MapCertifiedStatusAction implements Action1<CertifiedStatus> {
    private final MainMapFragment fragment;

    private MapCertifiedStatusAction(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<CertifiedStatus> create(MainMapFragment fragment) {
        return new MapCertifiedStatusAction(fragment);
    }

    @Override
    public void call(CertifiedStatus certifiedStatus) {
        fragment.onCertifiedStatus(certifiedStatus);
    }
}
