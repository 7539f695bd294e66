/*
 * Lets the user pick images for a post and shows them as square thumbnails, each a quarter of the
 * screen wide. Tapping the album icon or any grid cell starts another screen with request code 2,
 * and onActivityResult copies the returned paths into the list the adapter reads, then sets the
 * grid height from the row count. The activity and SelectedImageAdapter share selectedPaths by
 * reference, so the list is cleared and refilled in place rather than replaced. One click listener
 * class serves several views and, by view id, toggles the child launch panel, shows the choose
 * dialog, opens the album or closes the screen.
 */
package com.elvitro.ilamp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.album.ImageAlbumActivity;
import com.elvitro.ilamp.ui.album.ImageBrowserActivity;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupLaunchActivity extends Activity {

    //图片选择
    public GridView gridView;
    private SelectedImageAdapter adapter;
    /**
     * The same instance is handed to the adapter in onCreate, so assigning a new list here would
     * leave the grid drawing the old one.
     */
    private ArrayList<String> selectedPaths;

    private TextView cancelText;

    //输入模板
    private EditText modeEdit;

    /**
     * 选择 dialog
     */
    private Dialogs.LocationDialog chooseDialog;

    //发布
    private LinearLayout launchLayout, launchChildLayout;
    private ImageView albumImage;
    /**
     * 页面控件的点击事件
     */
    public class ButtonClickListener implements View.OnClickListener {

        /**
         * Dispatches on the clicked view's id, and any id without a case is ignored.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takeAlbumImage:
                    Intent intent = new Intent(GroupLaunchActivity.this,
                            ImageAlbumActivity.class);
                    // The current selection goes along under PHOTO_PATH, and whatever comes back
                    // arrives in onActivityResult under request code 2.
                    intent.putStringArrayListExtra("PHOTO_PATH", selectedPaths);
                    startActivityForResult(intent, 2);
                    break;
                case R.id.chooseLinearLayout:
                    chooseDialog.show();
                    break;
                case R.id.myLaunchLy:
                    // Each tap on the launch row flips the child panel between shown and gone.
                    if (launchChildLayout.getVisibility() == View.GONE) {
                        launchChildLayout.setVisibility(View.VISIBLE);
                    } else {
                        launchChildLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.cancleText:
                    GroupLaunchActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * 处理发布结果
     */
    @SuppressLint("HandlerLeak")
    private Handler publishHandler = new Handler() {
        // A message with what 0 shows a failure toast, and every message then goes through the
        // default dispatch, which calls handleMessage.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(GroupLaunchActivity.this, "发布失败",
                            Toast.LENGTH_LONG).show();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_launch_layout);

        modeEdit = (EditText) this.findViewById(R.id.modeEdit);

        launchLayout = (LinearLayout) this.findViewById(R.id.myLaunchLy);
        launchLayout.setOnClickListener(new ButtonClickListener());

        launchChildLayout = (LinearLayout) this.findViewById(R.id.myLaunchLyChild);
        launchChildLayout.setOnClickListener(new ButtonClickListener());

        albumImage = (ImageView) this.findViewById(R.id.takeAlbumImage);
        albumImage.setOnClickListener(new ButtonClickListener());
        gridView = (GridView) this.findViewById(R.id.gridView);

        cancelText = (TextView) this.findViewById(R.id.cancleText);
        cancelText.setOnClickListener(new ButtonClickListener());

        selectedPaths = new ArrayList<String>();
        // The adapter keeps this very list, so later changes to selectedPaths show up after
        // notifyDataSetChanged.
        adapter = new SelectedImageAdapter(selectedPaths);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                Intent intent = new Intent(GroupLaunchActivity.this,
                        ImageBrowserActivity.class);
                intent.putStringArrayListExtra("IMAGE_PATH_ARRAY", selectedPaths);
                // Reuses request code 2, so results from the browser and the album are handled by
                // the same branches and told apart only by resultCode.
                startActivityForResult(intent, 2);
            }
        });

        setupChooseDialog();
    }

    /**
     * 初始化选择 Dialog
     */
    public void setupChooseDialog() {
        // Runs at the end of onCreate, so chooseDialog exists before any click can reach
        // chooseDialog.show().
        chooseDialog = new Dialogs.LocationDialog(this);
        chooseDialog.confirmButton.setOnClickListener(new ButtonClickListener());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 carries the new selection under RESULT_PHOTO_PATH, and data and that list
        // must be non-null for the copy below.
        if (requestCode == 2 && resultCode == 2) {
            //返回选择的图片
            gridView.setVisibility(View.VISIBLE);
            ArrayList<String> photos = data.getStringArrayListExtra("RESULT_PHOTO_PATH");
            // The list is cleared and refilled in place so the adapter's reference stays valid.
            selectedPaths.clear();
            for (int i = 0; i < photos.size(); i++) {
                selectedPaths.add(photos.get(i));
            }
            adapter.notifyDataSetChanged();
            if (selectedPaths.size() <= 0) {
                gridView.setVisibility(View.GONE);
            }
            // 设置高度
            if (selectedPaths.size() <= 4) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenWidth(this) / 4;
                gridView.setLayoutParams(layoutParams);
            }
            if (selectedPaths.size() > 4 && selectedPaths.size() <= 8) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenWidth(this) / 4 * 2;
                gridView.setLayoutParams(layoutParams);

            }
            if (selectedPaths.size() > 8) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenWidth(this) / 4 * 3;
                gridView.setLayoutParams(layoutParams);

            }
        }
        // resultCode 3 empties the selection and hides the grid.
        if (requestCode == 2 && resultCode == 3) {
            selectedPaths.clear();
            if (selectedPaths.size() <= 0) {
                gridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 已选图片的 Adapter
     */
    public class SelectedImageAdapter extends BaseAdapter {

        /**
         * This field holds the activity's selectedPaths, not a copy.
         */
        ArrayList<String> paths;

        public SelectedImageAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // The count follows the live shared list, so it changes as soon as the activity
            // refills it.
            return paths.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh square ImageView is built on every call, and the recycled view argument is
            // not reused.
            ImageView imageView = new ImageView(GroupLaunchActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(GroupLaunchActivity.this) / 4, ScreenUtils.getScreenWidth(GroupLaunchActivity.this)/4);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inScreenDensity = 480;
            options.inTargetDensity = 720;
            options.inInputShareable = true;
            options.inSampleSize = 4;

            try {
                String url = "file:///" + paths.get(i);
                ImageLoader.getInstance().displayImage(url, imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageView;
        }
    }
}
