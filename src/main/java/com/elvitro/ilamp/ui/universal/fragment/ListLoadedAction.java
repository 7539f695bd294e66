/*
 * RxJava action that passes each emitted List, as a raw untyped List, to onListLoaded of the
 * MainListFragment given to create; each create call builds a new instance.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import java.util.List;

import rx.functions.Action1;

final class ListLoadedAction implements Action1<List> {
    private final MainListFragment fragment;

    private ListLoadedAction(MainListFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<List> create(MainListFragment fragment) {
        return new ListLoadedAction(fragment);
    }

    @Override
    public void call(List lists) {
        fragment.onListLoaded(lists);
    }
}
