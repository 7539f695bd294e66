/*
 * Rx callback that casts each emitted value to Boolean and hands it to the grid adapter's
 * startCamera, where true launches capture and false shows a toast.
 */
package com.elvitro.ilamp.ui.album;

import rx.functions.Action1;

final class CameraStartAction implements Action1 {

    private final ImageGridAdapter adapter;

    private CameraStartAction(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 of(ImageGridAdapter adapter) {
        return new CameraStartAction(adapter);
    }

    @Override
    public void call(Object res) {
        adapter.startCamera((Boolean) res);
    }
}
