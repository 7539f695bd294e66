/*
 * Shared RxJava action that forwards each Void emission, always null, to the static
 * MainMapFragment.onMapLoaded through a single INSTANCE.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import rx.functions.Action1;

final class MapLoadedAction implements Action1<Void> {
    private static final MapLoadedAction INSTANCE = new MapLoadedAction();

    private MapLoadedAction() {
    }

    public static Action1<Void> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Void aVoid) {
        MainMapFragment.onMapLoaded(aVoid);
    }
}
