package com.elvitro.ilamp.common.utils;

import rx.functions.Func1;

/**
 * The mapping step of AppUtils.runAsync: runs each Runnable on the thread the chain delivers it
 * to. Stateless singleton; every element must be a Runnable or the cast throws.
 */
final class BackgroundScheduler implements Func1 {
    private static final BackgroundScheduler INSTANCE = new BackgroundScheduler();

    private BackgroundScheduler() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return AppUtils.runAndReturnTrue((Runnable) obj);
    }
}
