/*
 * Adapts a permission-request result to the camera flow: it holds the output path and activity
 * until the granted flag arrives, then hands all three to PictureUtils.openCameraOrToast.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Activity;

import rx.functions.Action1;

final class CameraPermissionAction implements Action1 {
    private final String path;
    private final Activity activity;

    private CameraPermissionAction(String path, Activity activity) {
        this.path = path;
        this.activity = activity;
    }

    public static Action1 create(String path, Activity activity) {
        return new CameraPermissionAction(path, activity);
    }

    @Override
    public void call(Object granted) {
        // The emitted value must be a Boolean, or the cast fails.
        PictureUtils.openCameraOrToast(path, activity, (Boolean) granted);
    }
}
