/*
 * Maps each value to the result of the activity's isFormValid, which receives the boolean fixed at
 * construction together with the value. Two instances built with true and false differ only in
 * that first argument.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Func1;

final class ValueMapper implements Func1
{
    private final CertifiedActivity activity;
    private final boolean enabled;

    private ValueMapper(CertifiedActivity activity, boolean enabled) {

        this.activity = activity;
        this.enabled = enabled;
    }

    public static Func1 create(CertifiedActivity activity, boolean enabled) {

        return new ValueMapper(activity, enabled);
    }

    @Override
    public Object call(Object o) {

        return activity.isFormValid(enabled, o);
    }
}
