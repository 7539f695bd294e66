/*
 * Adapts an RxJava Action1 error callback to a CreateSmallWorldActivity.CreateButtonClickListener.
 * It casts the emitted value to Throwable and passes it to onCreateFailure. create captures the
 * listener.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import rx.functions.Action1;

final class GroupCreateErrorAction implements Action1 {

    private final CreateSmallWorldActivity.CreateButtonClickListener listener;

    private GroupCreateErrorAction(CreateSmallWorldActivity.CreateButtonClickListener listener) {
        this.listener = listener;
    }

    public static Action1 create(CreateSmallWorldActivity.CreateButtonClickListener listener) {
        return new GroupCreateErrorAction(listener);
    }

    @Override
    public void call(Object arg) {
        // A non-Throwable argument would throw ClassCastException instead of reaching the
        // listener.
        listener.onCreateFailure((Throwable) arg);
    }
}
