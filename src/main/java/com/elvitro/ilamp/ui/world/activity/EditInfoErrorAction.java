/*
 * RxJava callback that casts each emitted value to Throwable and passes it to the activity's
 * onError. A non-Throwable value throws ClassCastException.
 */
package com.elvitro.ilamp.ui.world.activity;

import rx.functions.Action1;

final class EditInfoErrorAction implements Action1 {
    private final ILampEditInfoActivity activity;

    private EditInfoErrorAction(ILampEditInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ILampEditInfoActivity activity) {
        return new EditInfoErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onError((Throwable)o);
    }
}
