/* Stand-in for RxGalleryFinal's picker screen (ui.activity.MediaActivity, not served): lists the device's images
 * from MediaStore with the configured image loader; a tap picks one and hands it to the waiting Observable of
 * c_2.c(). Must be declared in the manifest. */
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.g.a.e_2;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class MediaActivity extends Activity {

    public static final String EXTRA_IMAGE_LOADER = "image_loader";
    private static final int COLUMNS = 3;

    /** The Observable waiting for this pick. */
    public static PublishSubject<cn.finalteam.rxgalleryfinal.g.a.a_2> pending;

    private final List<String> images = new ArrayList<>();
    private PublishSubject<cn.finalteam.rxgalleryfinal.g.a.a_2> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = pending;
        pending = null;
        final cn.finalteam.rxgalleryfinal.d.a_2 loader = createLoader();
        loadImages();
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                if (loader != null) {
                    loader.a(MediaActivity.this, images.get(position), view, null, Bitmap.Config.RGB_565,
                            true, size, size, 0);
                }
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (result != null) {
                result.onNext(new e_2(new MediaBean(images.get(position))));
                result = null;
            }
            finish();
        });
        setContentView(grid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (result != null) {
            result.onCompleted();
        }
    }

    private cn.finalteam.rxgalleryfinal.d.a_2 createLoader() {
        Class<?> loaderClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_IMAGE_LOADER);
        if (loaderClass == null) {
            return null;
        }
        try {
            return (cn.finalteam.rxgalleryfinal.d.a_2) loaderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }
}
