/*
 * Adapts a boolean stream to the activity: each emitted value is cast to Boolean and passed to the
 * activity's updateOkButtonColor, so non-Boolean values throw ClassCastException.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Action1;

final class ButtonEnabler implements Action1
{
    private final CertifiedActivity activity;

    private ButtonEnabler(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(CertifiedActivity activity) {

        return new ButtonEnabler(activity);
    }

    @Override
    public void call(Object o) {

        activity.updateOkButtonColor((Boolean) o);
    }
}
