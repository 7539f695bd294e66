package com.elvitro.ilamp.ui.world.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

/**
 * Success callback that passes the result to onNicknameUpdated. A non-ResponseWrapper value throws
 * ClassCastException.
 */
final class EditInfoSuccessAction implements Action1 {
    private final ILampEditInfoActivity activity;

    private EditInfoSuccessAction(ILampEditInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ILampEditInfoActivity activity) {
        return new EditInfoSuccessAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onNicknameUpdated((ResponseWrapper)o);
    }
}
