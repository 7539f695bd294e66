/*
 * Lets other code pick images as an Rx stream. Subscribing launches this activity, which opens a
 * photo picker and, when that returns, posts a ChooserResult on RxBus and finishes. The stream
 * listens on RxBus for that result, turns a cancel into a null list and ends after the first one.
 * pickOneImage and pickImages narrow the same path to one image or to no preselection.
 */
package com.elvitro.ilamp.ui.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.imageloader.BGAImage;

import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门用于选择图片的Activity
 */
public class ImageChooserActivity extends BaseActivity {

    private static Intent createIntent(Context context, int maximum, List<String> images) {
        Intent intent = new Intent(context, ImageChooserActivity.class);
        intent.putExtra("extra_max_chooser", maximum);

        // The selection extra is left out when StringUtils.isEmpty reports the list empty, so
        // onCreate then reads null for it.
        if (!StringUtils.isEmpty(images)) {
            intent.putStringArrayListExtra("extra_selected_images", new ArrayList<>(images));
        }

        return intent;
    }

    /**
     * 选择单张图片
     */
    public static rx.Observable<String> pickOneImage() {
        return pickImages(1)
                .map(ImageChooserActivity::firstItem);
    }

    /**
     * Yields null both for a cancel, which arrives as a null list, and for an empty list;
     * otherwise the first path.
     */
    private static String firstItem(List<String> items) {
        return StringUtils.isEmpty(items) ? null : items.get(0);
    }

    /**
     * 选择多张图片，已选择为null
     */
    public static rx.Observable<List<String>> pickImages(int size) {
        return pickImagesWithSelection(size, null);
    }

    /**
     * 选择多张图片
     *
     * @return 返回图片的路径数组
     */
    public static rx.Observable<List<String>> pickImagesWithSelection(int size, List<String> selected) {
        // The picker is launched only when someone subscribes, so each subscription opens one
        // chooser, and take(1) ends the stream after the first result instead of leaving the bus
        // subscription open.
        return RxBus.toObservable(ChooserResult.class)
                .doOnSubscribe(() -> launchPicker(size, selected))
                .flatMap(ImageChooserActivity::resolveResult)
                .take(1);
    }

    static void launchPicker(int maximum, List<String> images) {
        Context context = AppUtils.getContext();
        Intent intent = createIntent(context, maximum, images);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static rx.Observable<List<String>> resolveResult(ChooserResult result) {
        // A result carrying a message is a cancel and becomes a null list, while a result built
        // from a list has no message and passes the list on.
        return result.message == null ? rx.Observable.just(result.items) : rx.Observable.just((List<String>) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> selectedImages = getIntent().getStringArrayListExtra("extra_selected_images");
        int maximum = getIntent().getIntExtra("extra_max_chooser", -1);
        // Keeps the count between 1 and 9: a missing extra gives -1 and becomes 1, and 12 becomes
        // 9.
        if (maximum < 1) {
            maximum = 1;
        } else if (maximum > 9) {
            maximum = 9;
        }

        BGAPhotoPickerActivity.a(BGAImage.ImageLoader.Glide);
        // Starting the picker only on first creation keeps a recreated activity from opening a
        // second picker.
        if (savedInstanceState == null) {
            startActivityForResult(BGAPhotoPickerActivity.a(this, StorageUtils.getDirectory("Camera"), maximum, selectedImages, false), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The cancel result stays unless the returned data holds a non-empty image list, so a
        // cancel and an empty pick both post the message.
        ChooserResult result = new ChooserResult("您已取消操作");
        if (data != null) {
            ArrayList<String> images = BGAPhotoPickerActivity.c(data);
            if (!StringUtils.isEmpty(images)) {
                result = new ChooserResult(images);
            }
        }

        RxBus.post(result);
        finish();
    }

    static class ChooserResult {
        String message;
        List<String> items;

        ChooserResult(String message) {
            this.message = message;
        }

        ChooserResult(List<String> items) {
            this.items = items;
        }
    }
}
