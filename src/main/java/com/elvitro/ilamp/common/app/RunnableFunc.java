/*
 * Stateless singleton mapping function for runAsync: it casts each emitted item to Runnable, runs
 * it through AppUtils.runTask and emits true.
 */
package com.elvitro.ilamp.common.app;

final class RunnableFunc implements rx.functions.Func1 {
    private static final RunnableFunc INSTANCE = new RunnableFunc();

    private RunnableFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return AppUtils.runTask((Runnable) obj);
    }
}
