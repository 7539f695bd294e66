/*
 * Rx callback that casts each emitted value to Boolean and passes it to the stored activity's
 * scanImages; the static factory is the only way to build one.
 */
package com.elvitro.ilamp.ui.album;

import rx.functions.Action1;

final class AlbumResultAction implements Action1 {
    private final ImageAlbumActivity activity;

    private AlbumResultAction(ImageAlbumActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(ImageAlbumActivity activity) {
        return new AlbumResultAction(activity);
    }

    @Override
    public void call(Object res) {
        activity.scanImages((Boolean) res);
    }
}
