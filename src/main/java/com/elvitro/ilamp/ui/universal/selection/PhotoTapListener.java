/*
 * Passes PhotoView's view-tap callback, with the tapped view and tap position, to
 * SampleImageDialog.onPhotoTap. The dialog ignores the position and closes itself on any tap.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
    private final SampleImageDialog dialog;

    private PhotoTapListener(SampleImageDialog dialog) {
        this.dialog = dialog;
    }

    public static PhotoViewAttacher.OnViewTapListener create(SampleImageDialog dialog) {
        return new PhotoTapListener(dialog);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        dialog.onPhotoTap(view, x, y);
    }
}
