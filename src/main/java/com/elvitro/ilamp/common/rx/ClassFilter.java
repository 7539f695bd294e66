/*
 * Filter predicate for RxBus that passes an object through only when RxBus.matchesType accepts it
 * for the class stored at creation.
 */
package com.elvitro.ilamp.common.rx;

import rx.functions.Func1;

final class ClassFilter implements Func1 {
    private final Class type;

    private ClassFilter(Class type) {
        this.type = type;
    }

    public static Func1 of(Class type) {
        return new ClassFilter(type);
    }

    @Override
    public Object call(Object obj) {
        return RxBus.matchesType(type, obj);
    }
}
