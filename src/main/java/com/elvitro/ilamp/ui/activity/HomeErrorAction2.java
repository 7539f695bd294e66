package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

/**
 * Stateless shared instance; each emitted Throwable goes to static HomeActivity.onDeleteFailure.
 */
final class HomeErrorAction2 implements Action1 {
    private static final HomeErrorAction2 instance = new HomeErrorAction2();

    private HomeErrorAction2() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(final Object error) {
        HomeActivity.onDeleteFailure((Throwable) error);

    }
}
