/*
 * RxJava error action that forwards each Throwable to onListRefreshFailed of its MainListFragment,
 * so refresh failures reach a different handler than the load failures ListFailedAction routes.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import rx.functions.Action1;

final class ListRefreshFailedAction implements Action1<Throwable> {
    private final MainListFragment fragment;

    private ListRefreshFailedAction(MainListFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(MainListFragment fragment) {
        return new ListRefreshFailedAction(fragment);
    }

    @Override
    public void call(Throwable throwable) {
        fragment.onListRefreshFailed(throwable);
    }
}
