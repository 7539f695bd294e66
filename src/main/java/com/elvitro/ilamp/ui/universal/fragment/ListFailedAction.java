/*
 * RxJava error action that hands each Throwable to onListLoadFailed of the MainListFragment it was
 * created for; create returns a fresh instance per call.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import rx.functions.Action1;

final class ListFailedAction implements Action1<Throwable> {
    private final MainListFragment fragment;

    private ListFailedAction(MainListFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(MainListFragment fragment) {
        return new ListFailedAction(fragment);
    }

    @Override
    public void call(Throwable throwable) {
        fragment.onListLoadFailed(throwable);
    }
}
