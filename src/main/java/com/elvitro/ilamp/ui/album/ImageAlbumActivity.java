/*
 * A photo picker screen that requests storage read permission and, when scanImages gets a true
 * result, scans MediaStore for JPEG and PNG images on a background thread. It groups those images
 * by parent directory and shows the directory with the most image files in a grid. The results
 * cross back to the UI thread through loadHandler, which binds the grid and builds the directory
 * popup; picking a directory from that popup rebinds the grid. Selections live in the static
 * ImageGridAdapter.selectedPaths list, which is seeded from the PHOTO_PATH extra and cleared in
 * onDestroy. They are returned under RESULT_PHOTO_PATH with result code 2.
 */
package com.elvitro.ilamp.ui.album;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.PermissionRequester;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ImageAlbumActivity extends Activity implements DirectoryPopupWindow.DirectorySelectListener {

    private ImageGridAdapter adapter;

    private ProgressDialog progressDialog;

    /**
     * Directory paths already turned into ImageDirectory entries, so each directory is listed once
     * however many of its images MediaStore returns; the set is nulled after the scan.
     */
    private HashSet<String> scannedDirs = new HashSet<>();

    /**
     * One entry per distinct directory, in the order its first image came out of the date-sorted
     * query.
     */
    private List<ImageDirectory> dirList = new ArrayList<>();

    /**
     * The largest per-directory count seen so far; it starts at 0, so a directory with no matching
     * file names never becomes currentDir.
     */
    private int maxImageCount;

    /**
     * The sum of the per-directory file counts, accumulated on the scan thread.
     */
    int totalImageCount = 0;

    private int screenHeight;

    private GridView gridView;

    private TextView chooseDirView, totalCountView;

    private RelativeLayout bottomLayout;

    /**
     * The directory shown in the grid: after the scan it is the one with the most image files, and
     * later it is whichever directory the popup picks.
     */
    private File currentDir;

    private List<String> currentImages;

    private DirectoryPopupWindow dirPopup;

    /**
     * The list received as PHOTO_PATH; the same list object is cleared and refilled as the
     * returned result.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Created with the activity on the main thread, so handleMessage runs there after the scan
     * thread posts; the message code is not checked.
     */
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            bindImageGrid();
            showDirPopup();
        }

    };

    private void bindImageGrid() {
        // Null when no scanned directory held a matching file name, because currentDir is set only
        // when a count beats the previous maximum.
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        } else {

            // Like onDirectorySelected, this lists only .jpg, .png and .jpeg names.
            currentImages = Arrays.asList(currentDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                }
            }));
            // Arrays.asList gives a fixed-size list, so the names are copied into an ArrayList
            // before an entry is inserted at the front.
            List<String> list = new ArrayList<>();
            for (int j = 0; j < currentImages.size(); j++) {

                list.add(currentImages.get(j));
            }
            // Shifts every name one place, e.g. [a.jpg, b.png] becomes ["", a.jpg, b.png].
            list.add(0, "");

            // The last argument is 0 here, while onDirectorySelected passes the position chosen in
            // the popup.
            adapter = new ImageGridAdapter(this, list, R.layout.album_grid_item_layout, currentDir.getAbsolutePath(), 0);
            gridView.setAdapter(adapter);
        }
    }

    private void showDirPopup() {
        // The popup fills the width and 70% of the screen height, e.g. a 1920 px screen gives 1344
        // px.
        dirPopup = new DirectoryPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), dirList,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.album_list_dir_layout, null));
        // Restores full window opacity, undoing the 0.3 dimming applied when the bottom bar opens
        // the popup.
        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        dirPopup.setOnDirectorySelectListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_image_activity_layout);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        // Read with size() just below, so the caller must supply this extra.
        selectedPaths = getIntent().getStringArrayListExtra("PHOTO_PATH");

        // 将传入的数据添加到selectedImage里
        for (int i = 0; i < selectedPaths.size(); i++) {
            // Adds to whatever the static list already holds; only onDestroy empties it.
            ImageGridAdapter.selectedPaths.add(selectedPaths.get(i));
        }
        // Views must be bound before setupBottomBar uses bottomLayout.
        bindViews();
        requestStoragePermission();
        setupBottomBar();
    }

    private void requestStoragePermission() {
        // Without mounted external storage no dialog or scan starts, so dirPopup stays null and
        // the bottom bar ignores taps.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays up until loadHandler dismisses it after the scan.
        progressDialog = ProgressDialog.show(this, null, "正在加载...");

        PermissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(AlbumResultAction.of(this));
    }

    final void scanImages(Boolean success) {
        if (success) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver resolver = getContentResolver();

                    // Rows come back in ascending modification time, so the first row seen for a
                    // directory, which becomes its cover, is its least recently modified image.
                    Cursor cursor = resolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },
                            MediaStore.Images.Media.DATE_MODIFIED);
                    String lastImagePath = null;
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (lastImagePath == null) {
                            lastImagePath = path;
                        }
                        File parentFile = new File(path).getParentFile();
                        // getParentFile returns null for a path with no parent component; such
                        // rows are skipped.
                        if (parentFile == null) {
                            continue;
                        }
                        String dirPath = parentFile.getAbsolutePath();
                        ImageDirectory imageFolder;
                        // Only the first row for each directory does any work.
                        if (scannedDirs.contains(dirPath)) {
                            continue;
                        } else {
                            scannedDirs.add(dirPath);
                            imageFolder = new ImageDirectory();
                            imageFolder.setPath(dirPath);
                            imageFolder.setCoverPath(path);
                        }
                        int count = 0;
                        // Counts files by name suffix on disk rather than by MediaStore MIME type,
                        // so the count can differ from the number of rows for that directory.
                        String[] dirFileList = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                                    return true;
                                return false;
                            }
                        });
                        if (dirFileList != null) {
                            count = dirFileList.length;
                        }

                        totalImageCount += count;
                        imageFolder.setCount(count);
                        dirList.add(imageFolder);

                        // The strict comparison keeps the earlier directory on a tie, e.g. counts
                        // of 5 and then 5 leave the first directory as currentDir.
                        if (count > maxImageCount) {
                            maxImageCount = count;
                            currentDir = parentFile;
                        }
                    }
                    cursor.close();

                    scannedDirs = null;

                    // Hands control back to loadHandler on the main thread to bind the grid and
                    // build the popup.
                    loadHandler.sendEmptyMessage(0x110);

                }
            }).start();
        } else {
            // Without permission the screen closes without setting a result.
            Toast.makeText(this, "无权限访问", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void bindViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        // 点击后返回已选图片并关闭页面
        totalCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the PHOTO_PATH list object, replacing its contents with the current
                // static selection.
                selectedPaths.clear();
                for (int i = 0; i < ImageGridAdapter.selectedPaths.size(); i++) {
                    selectedPaths.add(ImageGridAdapter.selectedPaths.get(i));
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("RESULT_PHOTO_PATH", selectedPaths);
                setResult(2, intent);
                finish();
            }
        });
    }

    private void setupBottomBar() {
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the first scan finishes, so taps before then do nothing.
                if (dirPopup == null) {
                    return;
                }
                dirPopup.setAnimationStyle(R.style.anim_popup_dir);
                dirPopup.showAsDropDown(bottomLayout, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onDirectorySelected(ImageDirectory directory, int position) {
        // Rebuilds the grid the way bindImageGrid does, but passes the chosen position to the
        // adapter and updates the directory label.
        currentDir = new File(directory.getPath());
        currentImages = Arrays.asList(currentDir.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));

        List<String> list = new ArrayList<>();
        for (int j = 0; j < currentImages.size(); j++) {

            list.add(currentImages.get(j));
        }
        list.add(0, "");

        adapter = new ImageGridAdapter(this, list, R.layout.album_grid_item_layout, currentDir.getAbsolutePath(),
                position);
        gridView.setAdapter(adapter);
        chooseDirView.setText(directory.getName());
        // Dismissing the popup also restores window opacity through the dismiss listener.
        dirPopup.dismiss();

    }

    Handler resultHandler = new Handler() {
        // Builds the same result as request code 1 in onActivityResult, but does so later on the
        // main looper, after super.dispatchMessage.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            String lastImage = "";
            if (adapter != null) {
                // The adapter's photo name under sdcard/ILamp, or an empty string when there is no
                // adapter.
                lastImage = "sdcard/ILamp/" + adapter.getPhotoName();
            }
            selectedPaths.clear();
            for (int i = 0; i < adapter.selectedPaths.size(); i++) {
                selectedPaths.add(adapter.selectedPaths.get(i));
                Log.e("this", "mSelectedImage:" + adapter.selectedPaths.get(i));
            }
            // The extra path is appended only below 8 selections, e.g. 7 selected gives 8 entries,
            // and 8 selected stays at 8.
            if (adapter.selectedPaths.size() < 8) {
                selectedPaths.add(lastImage);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("RESULT_PHOTO_PATH", selectedPaths);
            setResult(2, intent);
            finish();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    String lastImage = "";
                    if (adapter != null) {
                        lastImage = "sdcard/ILamp/" + adapter.getPhotoName();
                    }
                    selectedPaths.clear();
                    for (int i = 0; i < adapter.selectedPaths.size(); i++) {
                        selectedPaths.add(adapter.selectedPaths.get(i));
                        Log.e("this", "mSelectedImage:" + adapter.selectedPaths.get(i));
                    }
                    if (adapter.selectedPaths.size() < 8) {
                        selectedPaths.add(lastImage);
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("RESULT_PHOTO_PATH", selectedPaths);
                    setResult(2, intent);
                    finish();
                    break;
                case 2:
                    // Request 2 defers the same work to resultHandler instead of doing it inline.
                    resultHandler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The selection list is static, so clearing it stops the next opening of this screen from
        // inheriting these picks.
        ImageGridAdapter.selectedPaths.clear();
        super.onDestroy();
    }
}
