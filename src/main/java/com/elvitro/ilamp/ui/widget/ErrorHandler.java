/*
 * Single shared Action1 that casts each emitted item to Throwable and hands it to
 * ILampMapView.handleLocationError; a non-Throwable item throws ClassCastException.
 */
package com.elvitro.ilamp.ui.widget;

final class ErrorHandler implements rx.functions.Action1 {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p) {
        ILampMapView.handleLocationError((Throwable) p);
    }
}
