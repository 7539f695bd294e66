/*
 * Forwards each CertifiedStatus it receives, as an RxJava Action1, to onCertifiedStatus of the
 * MainListFragment given at creation.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;

import rx.functions.Action1;

final class ListCertifiedStatusAction implements Action1<CertifiedStatus> {
    private final MainListFragment fragment;

    private ListCertifiedStatusAction(MainListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new action on each call; the private constructor leaves this as the only way to
     * build one.
     */
    public static Action1<CertifiedStatus> create(MainListFragment fragment) {
        return new ListCertifiedStatusAction(fragment);
    }

    @Override
    public void call(CertifiedStatus certifiedStatus) {
        fragment.onCertifiedStatus(certifiedStatus);
    }
}
