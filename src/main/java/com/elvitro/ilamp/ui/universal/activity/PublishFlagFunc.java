/*
 * Acts as an RxJava mapping function. It passes each input value, with a boolean fixed at
 * creation, to PublishActivity.buildPublishObservable and returns that result unchanged.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Func1;

final class PublishFlagFunc implements Func1 {
    private final PublishActivity activity;
    private final boolean flag;

    private PublishFlagFunc(PublishActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Func1 create(PublishActivity activity, boolean flag) {
        return new PublishFlagFunc(activity, flag);
    }

    @Override
    public Object call(Object o) {
        return activity.buildPublishObservable(flag, o);
    }
}
