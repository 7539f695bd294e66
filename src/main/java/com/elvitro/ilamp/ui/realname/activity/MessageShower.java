/*
 * Forwards each emitted value, cast to String, to the activity's setPhotoPath. A value of any
 * other type throws ClassCastException before the activity is reached.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Action1;

final class MessageShower implements Action1
{
    private final CertifiedActivity activity;

    private MessageShower(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(CertifiedActivity activity) {

        return new MessageShower(activity);
    }

    @Override
    public void call(Object o) {

        activity.setPhotoPath((String) o);
    }
}
