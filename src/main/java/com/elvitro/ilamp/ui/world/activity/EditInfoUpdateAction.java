/*
 * RxJava callback that casts each emitted value to ResponseWrapper and passes it to the activity's
 * onProfileUpdated. Any other non-null type throws ClassCastException. Build it through create.
 */
package com.elvitro.ilamp.ui.world.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class EditInfoUpdateAction implements Action1 {
    private final ILampEditInfoActivity activity;

    private EditInfoUpdateAction(ILampEditInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ILampEditInfoActivity activity) {
        return new EditInfoUpdateAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onProfileUpdated((ResponseWrapper)o);
    }
}
