/*
 * Maps each emitted value to the activity's buildSubmitRequest result. Because Void has no
 * instances, only null passes the cast, and any other value throws ClassCastException.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Func1;

final class CertifiedLoader implements Func1
{
    private final CertifiedActivity activity;

    private CertifiedLoader(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static Func1 create(CertifiedActivity activity) {

        return new CertifiedLoader(activity);
    }

    @Override
    public Object call(Object o) {

        return activity.buildSubmitRequest((Void) o);
    }
}
