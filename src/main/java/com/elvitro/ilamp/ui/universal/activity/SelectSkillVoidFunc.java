/*
 * Acts as an RxJava mapping function that casts each input to Void and returns what
 * SelectSkillActivity.buildSaveObservable makes of it.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Func1;

final class SelectSkillVoidFunc implements Func1 {
    private final SelectSkillActivity activity;

    private SelectSkillVoidFunc(SelectSkillActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(SelectSkillActivity activity) {
        return new SelectSkillVoidFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.buildSaveObservable((Void) o);
    }
}
