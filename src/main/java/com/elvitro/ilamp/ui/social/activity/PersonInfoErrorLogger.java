/*
 * A stateless RxJava Action1 kept as one shared instance, which sends each error value to the
 * static SocialPersonInfoActivity.logError.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class PersonInfoErrorLogger implements Action1 {
    private static final PersonInfoErrorLogger INSTANCE = new PersonInfoErrorLogger();

    private PersonInfoErrorLogger() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        SocialPersonInfoActivity.logError((Throwable) obj);
    }
}
