/*
 * Receives a CertifiedStatus value and hands it to the activity's onSubmitSuccess. Any value that
 * is not a CertifiedStatus fails the cast with ClassCastException, so the activity method is never
 * called.
 */
package com.elvitro.ilamp.ui.realname.activity;

import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;

import rx.functions.Action1;

final class StatusApplier implements Action1
{
    private final CertifiedActivity activity;

    private StatusApplier(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(CertifiedActivity activity) {

        return new StatusApplier(activity);
    }

    @Override
    public void call(Object o) {

        activity.onSubmitSuccess((CertifiedStatus) o);
    }
}
