/*
 * Forwards each emitted value, cast to Boolean, to the activity's updateVisibility. It keeps the
 * activity it was created with.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Action1;

final class VisibilitySetter implements Action1
{
    private final CertifiedActivity activity;

    private VisibilitySetter(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(CertifiedActivity activity) {

        return new VisibilitySetter(activity);
    }

    @Override
    public void call(Object o) {

        activity.updateVisibility((Boolean) o);
    }
}
