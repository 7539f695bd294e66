/*
 * Because the target method is static, this one shared instance can serve any subscription without
 * holding an activity.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

/**
 * Stateless shared instance; each emitted Throwable goes to static HomeActivity.onDeleteFailure.
 */
final class HomeDeleteErrorAction implements Action1 {
    private static final HomeDeleteErrorAction instance = new HomeDeleteErrorAction();

    private HomeDeleteErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(final Object error) {
        // Raw Action1: any emitted value that is not a Throwable fails here with
        // ClassCastException.
        HomeActivity.onDeleteFailure((Throwable) error);

    }
}
