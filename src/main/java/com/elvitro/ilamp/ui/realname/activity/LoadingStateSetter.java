/*
 * Forwards each emitted value, cast to Boolean, to the activity's setLoading. One instance is
 * created per activity through create, and it keeps that activity for its lifetime.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Action1;

final class LoadingStateSetter implements Action1
{
    private final CertifiedActivity activity;

    private LoadingStateSetter(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(CertifiedActivity activity) {

        return new LoadingStateSetter(activity);
    }

    @Override
    public void call(Object o) {

        activity.setLoading((Boolean) o);
    }
}
