/*
 * Helpers for choosing, capturing and displaying images. The picker and camera paths launch
 * activities for a result under REQUEST_SELECT and REQUEST_CAMERA, which the calling activity must
 * match in its result handler. The camera path first requests permissions and opens the camera
 * only from the callback in CameraPermissionAction. The load methods delegate to ImageUtils, and
 * toUri turns a local path or remote address into a Uri through normalizeImagePath.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.ui.activity.SelectPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PictureUtils {

    public static int REQUEST_SELECT = 300;
    public static int REQUEST_CAMERA = 500;

    public static void startSelectPicture(Activity context, int maxSelect) {
        Intent intent = new Intent();
        intent.setClass(context, SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> paths = new ArrayList<String>();
        // The picker starts with an empty pre-selected list and a cap on how many pictures may be
        // chosen.
        bundle.putStringArrayList("allSelectedPicture", paths);
        intent.putExtras(bundle);
        intent.putExtra("SELECT_IMAGE_MAX", maxSelect);
        context.startActivityForResult(intent, REQUEST_SELECT);
    }

    public static Uri resourceUri(int resId) {
        // Zero or negative ids return null; any other id becomes an android.resource Uri of the
        // app package followed by the id.
        if (resId <= 0) return null;
        return Uri.parse("android.resource://" + AppUtils.getContext().getPackageName() + "/" + resId);
    }

    public static Uri toUri(String file) {
        return TextUtils.isEmpty(file) ? null : Uri.parse(normalizeImagePath(file));
    }

    public static String normalizeImagePath(String file) {
        if (TextUtils.isEmpty(file)) {
            file = null;
        } else if (new File(file).exists()) {
            if (!file.startsWith("file://")) file = "file://" + file;
        } else {

            if (!file.startsWith("http")) {

            }
            if (file.startsWith("http://cdn.example/") && !file.contains("?")) {
                file = String.format(Locale.getDefault(), "%s?imageView2/2/w/%d/interlace/1/format/webp", file, AppUtils.widthPixels);
            }
        }
        return file;
    }

    public static void loadImageFromString(String uri, ImageView imageView) {
        ImageUtils.display(uri, imageView);
    }

    public static void loadImages(String[] uri, ImageView[] imageViews) {
        // The loop runs over the views, so uri needs at least as many entries as imageViews.
        for (int i = 0; i < imageViews.length; i++) {
            loadImageFromString(uri[i], imageViews[i]);
        }
    }

    public static void loadImageFromUri(Uri uri, ImageView imageView) {
        ImageUtils.display(uri, imageView);
    }

    public static void loadImageSized(String uri, int size, ImageView imageView) {
        ImageUtils.display(ImageUtils.toUri(uri), imageView, -1, size);
    }

    public static Bitmap loadBitmap(String anImageUrl) {
        return ImageUtils.loadBitmap(anImageUrl);
    }

    public static void requestCameraPermission(Activity activity, String outputFile) {
        // CAMERA and READ_PHONE_STATE are requested together, and the single Boolean emitted
        // reaches openCameraOrToast.
        PermissionRequester.request(android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_PHONE_STATE).subscribe(
            CameraPermissionAction.create(outputFile, activity)
        );
    }

    public static void loadImageFixed(String aImageItem, ImageView holder) {
        ImageUtils.display(ImageUtils.toUri(aImageItem), holder, -1, -1);
    }

    static void openCameraOrToast(String outputFile, Activity activity, Boolean opend) {
        if (opend) {
            File out = new File(outputFile);
            // The output file's folder is created first so the camera app has somewhere to write
            // the picture.
            File dir = new File(out.getParent());
            if (!dir.exists()) dir.mkdirs();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFile)));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

}
