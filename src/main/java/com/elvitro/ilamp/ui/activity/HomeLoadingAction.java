/*
 * An Action1 that casts each emitted item to Boolean and passes it to refreshAdapter on the
 * HomeActivity$1 listener fixed by create.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class HomeLoadingAction implements Action1 {
    private final HomeActivity$1 listener;

    private HomeLoadingAction(HomeActivity$1 listener) {
        this.listener = listener;
    }

    public static Action1 create(HomeActivity$1 listener) {
        return new HomeLoadingAction(listener);
    }

    @Override
    public void call(final Object result) {
        listener.refreshAdapter((Boolean) result);

    }
}
