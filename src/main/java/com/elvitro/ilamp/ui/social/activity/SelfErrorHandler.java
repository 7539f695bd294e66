/*
 * A stateless RxJava Action1 kept as one shared instance, which passes each error value to the
 * static SocialSelfActivity.ignoreError.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class SelfErrorHandler implements Action1 {
    private static final SelfErrorHandler INSTANCE = new SelfErrorHandler();

    private SelfErrorHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        SocialSelfActivity.ignoreError((Throwable) obj);
    }
}
