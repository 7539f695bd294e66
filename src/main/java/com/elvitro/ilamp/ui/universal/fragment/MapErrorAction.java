/*
 * Shared RxJava error action that forwards each Throwable to the static
 * MainMapFragment.onMapActionError, so it holds no fragment and one INSTANCE is reused.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import rx.functions.Action1;

final class MapErrorAction implements Action1<Throwable> {
    private static final MapErrorAction INSTANCE = new MapErrorAction();

    private MapErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        MainMapFragment.onMapActionError(throwable);
    }
}
