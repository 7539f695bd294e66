/*
 * RxJava action that forwards each emitted raw List to onListRefreshed of its MainListFragment; it
 * is the refresh counterpart of ListLoadedAction, which calls onListLoaded instead.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import java.util.List;

import rx.functions.Action1;

final class ListRefreshedAction implements Action1<List> {
    private final MainListFragment fragment;

    private ListRefreshedAction(MainListFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<List> create(MainListFragment fragment) {
        return new ListRefreshedAction(fragment);
    }

    @Override
    public void call(List lists) {
        fragment.onListRefreshed(lists);
    }
}
