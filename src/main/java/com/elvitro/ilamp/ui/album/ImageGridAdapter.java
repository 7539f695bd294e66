/*
 * Grid adapter for one folder's images that keeps a selection of at most nine full paths and, when
 * showCamera is 0, turns position 0 into a camera tile. Each bind resets the recycled cell, marks
 * it if its path is selected and installs a listener that calls back into onItemClick. A
 * camera-tile click requests the camera permission; the Boolean result reaches startCamera, which
 * launches capture into a timestamped file whose name getPhotoName returns.
 */
package com.elvitro.ilamp.ui.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.PermissionRequester;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ImageGridAdapter extends ViewHolderAdapter<String> {

    /**
     * Static, so the selection is shared by every adapter instance and outlives switching folders;
     * each entry is dirPath + "/" + file name.
     */
    public static List<String> selectedPaths = new LinkedList<>();
    private String dirPath;
    private final int showCamera;
    private Activity activity;
    private String photoName;
    public final int itemType = 1;

    public ImageGridAdapter(Activity activity, List<String> items, int itemRes,
                            String dirPath, int showCamera) {
        super(activity, items, itemRes);
        this.dirPath = dirPath;
        this.showCamera = showCamera;
        this.activity = activity;
    }

    public String getPhotoName() {
        return photoName;
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final String item) {
        // Cells are recycled, so both images, and below the color filter, are reset before any
        // per-item state is applied.
        holder.setImageResource(R.id.id_item_image, R.drawable.album_pictures_no);
        holder.setImageResource(R.id.id_item_select, R.drawable.social_launch_choose);

        if (holder.getPosition() == 0 && showCamera == 0) {
            holder.setImageResource(R.id.id_item_select, R.drawable.social_default_image);
            holder.setImageResource(R.id.id_item_image, R.drawable.social_album_photo);
            holder.setImageResource(R.id.id_item_select, R.drawable.social_launch_choose);
            holder.getView(R.id.id_item_select).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.id_item_select).setVisibility(View.VISIBLE);
            holder.loadImage(R.id.id_item_image, dirPath + "/" + item);
        }

        // 设置ImageView的点击事件
        final ImageView imageView = holder.getView(R.id.id_item_image);

        final ImageView selectVeiw = holder.getView(R.id.id_item_select);

        imageView.setColorFilter(null);

        imageView.setOnClickListener(ImageClickListener.of(this, holder, item, selectVeiw, imageView));

        // A selected cell gets the focus icon and a translucent dark overlay, the same look
        // onItemClick applies when selecting.
        if (selectedPaths.contains(dirPath + "/" + item)) {
            selectVeiw.setImageResource(R.drawable.ic_btn_choice_focus);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    final void onItemClick(ViewHolder holder, String item, ImageView selectView, ImageView imageView, View view) {
        // Checks run in order: camera tile first, then deselection before the limit, so with nine
        // selected a selected image can still be removed while an unselected one only shows a
        // toast.
        if (holder.getPosition() == 0 && showCamera == 0 && selectedPaths.size() < 10) {
            PermissionRequester.request(Manifest.permission.CAMERA)
                    .subscribe(CameraStartAction.of(this));
        } else if (selectedPaths.contains(dirPath + "/" + item)) {
            selectedPaths.remove(dirPath + "/" + item);
            selectView.setImageResource(R.drawable.social_launch_choose);
            imageView.setColorFilter(null);
        } else if (selectedPaths.size() >= 9) {
            Toast.makeText(context, "最多选择9张图片", Toast.LENGTH_LONG).show();
        } else {
            selectedPaths.add(dirPath + "/" + item);
            selectView.setImageResource(R.drawable.ic_btn_choice_focus);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    final void startCamera(Boolean granted) {
        if (granted) {
            // photoName is kept so the caller can find the captured file after the result for
            // request code 1 arrives.
            photoName = createPhotoName() + ".png";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File("/sdcard/ILamp/", photoName)));
            activity.startActivityForResult(intent, 1);
        } else {
            Toast.makeText(activity, "没有拍照权限", Toast.LENGTH_SHORT).show();
        }
    }

    private String createPhotoName() {
        Date currentTime = new Date(System.currentTimeMillis());
        // The pattern yields month, day, hour, minute, second and millisecond digits, with no
        // year.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmssSS");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
}
