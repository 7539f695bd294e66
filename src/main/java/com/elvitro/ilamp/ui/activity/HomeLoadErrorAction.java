/*
 * An Action1 that casts the emitted object to Throwable and forwards it to showDeleteError on the
 * HomeActivity$1 listener it holds, which is fixed by create.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class HomeLoadErrorAction implements Action1 {
    private final HomeActivity$1 listener;

    private HomeLoadErrorAction(HomeActivity$1 listener) {
        this.listener = listener;
    }

    public static Action1 create(HomeActivity$1 listener) {
        return new HomeLoadErrorAction(listener);
    }

    @Override
    public void call(final Object error) {
        listener.showDeleteError((Throwable) error);

    }
}
