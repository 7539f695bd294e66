/*
 * A stateless Action1 shared as one eagerly built instance, which casts each emitted item to
 * Boolean and passes it to the static HomeActivity.onDeleteSuccess.
 */
package com.elvitro.ilamp.ui.activity;

import rx.functions.Action1;

final class HomeFlagAction implements Action1 {
    private static final HomeFlagAction instance = new HomeFlagAction();

    private HomeFlagAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(final Object result) {
        HomeActivity.onDeleteSuccess((Boolean) result);

    }
}
