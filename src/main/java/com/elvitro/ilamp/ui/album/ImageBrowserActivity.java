/*
 * Full-screen pager for previewing chosen image paths received under "IMAGE_PATH_ARRAY", with a
 * position counter and a delete action. Each page decodes its file into a zoomable view, and
 * currentIndex, updated on page changes, tells the delete handler which path to drop. Back returns
 * result code 2 with the remaining paths under "RESULT_PHOTO_PATH"; deleting the last image
 * returns code 3 with no data.
 */
package com.elvitro.ilamp.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageBrowserActivity extends Activity {
	private ArrayList<String> imagePaths = new ArrayList<String>(); // 接收已选图片
	private TextView indexText;
	private TextView deleteText;
	private int currentIndex; // 当前图片位置
	private ImagePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_image_browser_main_layout);

		indexText = (TextView) findViewById(R.id.tv_index);
		deleteText = (TextView) findViewById(R.id.tv_delete);
		final XlhViewPager4ZoomImage viewPager = (XlhViewPager4ZoomImage) findViewById(R.id.vp);

		// The extra must be present, since the ArrayList copy constructor throws on a null
		// collection.
		ArrayList<String> pathsExtra = new ArrayList<String>(getIntent().getStringArrayListExtra("IMAGE_PATH_ARRAY"));
		// The activity works on its own copy. Only that copy is emptied, so the launch intent
		// keeps its paths.
		imagePaths.addAll(pathsExtra);
		pathsExtra.clear();

		if (imagePaths != null) {
			indexText.setText(1 + "/" + imagePaths.size());
			adapter = new ImagePagerAdapter(imagePaths);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					indexText.setText((arg0 + 1) + "/" + imagePaths.size());
					currentIndex = arg0;
					super.onPageSelected(arg0);
				}
			});

			deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new adapter is set rather than notifying the old one, so every page is
					// rebuilt from the shortened list.
					imagePaths.remove(currentIndex);
					adapter = new ImagePagerAdapter(imagePaths);
					viewPager.setAdapter(adapter);

					// Steps back one page except from the first: deleting index 3 of 5 shows index
					// 2 and "3/4", while deleting index 0 stays at 0, now showing the former
					// second image.
					if (currentIndex >= 1) {
						currentIndex = currentIndex - 1;
					}
					viewPager.setCurrentItem(currentIndex);
					indexText.setText((currentIndex + 1) + "/" + imagePaths.size());

					if (imagePaths.size() <= 0) {
						setResult(3);
						finish();
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event, not auto-repeats, ends the activity; the result carries
		// the current list, so the caller sees any deletions.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("RESULT_PHOTO_PATH", imagePaths);
			setResult(2, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class ImagePagerAdapter extends PagerAdapter {
		ArrayList<String> imagePaths;

		public ImagePagerAdapter(ArrayList<String> imagePaths) {
			this.imagePaths = imagePaths;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The bitmap is set before the view is added, so the view's first layout already has a
			// drawable to fit.
			XlhZoomImageView image = new XlhZoomImageView(getApplicationContext());
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inScreenDensity = 480;
				options.inTargetDensity = 720;
				options.inInputShareable = true;
				// inSampleSize 2 halves each dimension, so a 4000x3000 file decodes to 2000x1500;
				// RGB_565 uses 2 bytes per pixel, about 6 MB here instead of 12 MB at 4 bytes.
				options.inSampleSize = 2;
				InputStream stream = new FileInputStream(imagePaths.get(position));
				Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
				stream.close();
				image.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			container.addView(image);
			return image;
		}
	}
}
