/*
 * Shared RxJava error action that forwards each Throwable to the static
 * MainMapFragment.handleMapError; it holds no fragment reference, so the single INSTANCE is
 * enough.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import rx.functions.Action1;

final class MapErrorHandler implements Action1<Throwable> {
    private static final MapErrorHandler INSTANCE = new MapErrorHandler();

    private MapErrorHandler() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        MainMapFragment.handleMapError(throwable);
    }
}
