/*
 * Acts as an RxJava error callback bound to one SelectSkillActivity. It casts each emitted value
 * to Throwable and passes it to onLoadError, and any other type throws ClassCastException.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class SelectSkillErrorAction implements Action1 {
    private final SelectSkillActivity activity;

    private SelectSkillErrorAction(SelectSkillActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SelectSkillActivity activity) {
        return new SelectSkillErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onLoadError((Throwable) o);
    }
}
