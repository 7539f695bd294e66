/*
 * Stateless map step that returns its input unchanged through RxBus.identity, so one shared
 * instance serves every caller.
 */
package com.elvitro.ilamp.common.rx;

import rx.functions.Func1;

final class IdentityFunc implements Func1 {
    private static final IdentityFunc INSTANCE = new IdentityFunc();

    private IdentityFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return RxBus.identity(obj);
    }
}
