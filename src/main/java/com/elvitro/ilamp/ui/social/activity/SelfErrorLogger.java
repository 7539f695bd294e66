/*
 * A stateless RxJava Action1 kept as one shared instance, which passes each error value to the
 * static SocialSelfActivity.logLoadError.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class SelfErrorLogger implements Action1 {
    private static final SelfErrorLogger INSTANCE = new SelfErrorLogger();

    private SelfErrorLogger() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        SocialSelfActivity.logLoadError((Throwable) obj);
    }
}
