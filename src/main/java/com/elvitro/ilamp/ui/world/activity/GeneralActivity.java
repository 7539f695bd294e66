/*
 * Builds a settings screen of four expandable sections in a ScrollListView and runs the image
 * gallery inside the first one. SectionAdapter draws each section header and its single content
 * row, and the section 0 row wires up the Gallery, its arrow buttons and the photo buttons. Taking
 * or picking a photo stores a timestamped name in fileName and launches the camera or picker. The
 * result then goes through a crop intent, whose output file at that name is added to mImagePaths,
 * the list ImagePreviewAdapter shows. The Handler and the arrow listeners keep the position/count
 * text current, and the two bottom buttons toggle a confirm state.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.adapter.AdapterDelegate;
import com.elvitro.ilamp.ui.utils.ScreenUtils;
import com.elvitro.ilamp.ui.widget.ProgressBarView;
import com.elvitro.ilamp.ui.widget.ScrollListView;
import com.elvitro.ilamp.ui.widget.SeekBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 沟通窗设置层Activity
 */
@SuppressLint("InflateParams")
public class GeneralActivity extends Activity {

	private ScrollListView sectionList;
	private LinearLayout clearMessgeRecord, cancleButton;
	private TextView clearText;
	/**
	 * Holds file URI strings of cropped images. The same list instance is handed to
	 * ImagePreviewAdapter, so adding here and calling notifyDataSetChanged is how new images reach
	 * the Gallery.
	 */
	private ArrayList<String> mImagePaths;
	private ImagePreviewAdapter mImageAdapter;
	/**
	 * Gallery and sumText are assigned only when createHeaderView first builds the section 0 row,
	 * and the Handler reads both.
	 */
	private Gallery gallery;
	private TextView sumText;
	/**
	 * Filled by buildSections with four pre-inflated headers and one child each; SectionAdapter
	 * reads only their sizes to count sections and rows.
	 */
	private List<LinearLayout> parentViews = new ArrayList<LinearLayout>();
	private List<ArrayList<View>> childViews = new ArrayList<ArrayList<View>>();
	/**
	 * Screen width in pixels, set in onCreate before any row is built. A third of it sizes the
	 * arrow images and each preview image, so a 1080-pixel screen gives 360-pixel tiles.
	 */
	private int width = 0;
	/**
	 * Name of the image file in progress. It is set when a photo button is tapped and read again
	 * by onActivityResult for the camera and crop results, so it must hold until the crop returns.
	 */
	private String fileName;

	/**
	 * 更新图片位置计数
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Message 10 is sent after a crop adds an image and writes the selected position over
			// the image count, such as "0/3" while the first of three is selected. Other codes
			// only reach the base dispatch.
			switch (msg.what) {
			// 更新图片计数
			case 10:
				sumText.setText(gallery.getSelectedItemPosition() + "/" + mImageAdapter.getCount());
				break;
			}
			super.dispatchMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_activity_layout);
		// 沟通窗scrollview
		sectionList = (ScrollListView) findViewById(R.id.general_scroll_list);

		// Read before buildSections, since rows built from the adapter use width for their layout.
		width = ScreenUtils.getScreenWidth(this);
		// 分组
		buildSections(this);
		// 清理沟通窗信息记录
		clearMessgeRecord = (LinearLayout) findViewById(R.id.generalClear);
		// 取消
		cancleButton = (LinearLayout) findViewById(R.id.generalCancle);
		// 清理按钮响应
		clearMessgeRecord.setOnClickListener(new ClearRecordClickListener());
		// 取消按钮响应
		cancleButton.setOnClickListener(new ClearRecordClickListener());
		// 清理提示文字
		clearText = (TextView) findViewById(R.id.clearText);
		// 初始化gallery
		mImagePaths = new ArrayList<String>();
		// The adapter exists before any image is added, so the first section 0 row can attach it
		// even while the list is empty.
		mImageAdapter = new ImagePreviewAdapter(this, mImagePaths);
	}

	/**
	 * 分组的作用
	 */
	public void buildSections(Context context) {
		// Four sections, matching the four titles in createItemView. The inner loop adds one
		// content view per section, so getRowSpan returns 1 for each.
		for (int i = 0; i < 4; i++) {
			LinearLayout parentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.general_parent_view_layout, null);

			parentViews.add(parentView);
			ArrayList<View> views = new ArrayList<View>();
			for (int j = 0; j < 1; j++) {// 每个分组显示的view层
				View childView = LayoutInflater.from(this).inflate(R.layout.general_gallery_layout, null);
				views.add(childView);
			}
			childViews.add(views);
		}
		SectionAdapter sectionAdapter = new SectionAdapter(parentViews, childViews);
		sectionList.setAdapter(sectionAdapter);
	}

	public class SectionAdapter extends AdapterDelegate {

		List<LinearLayout> parentViews;
		List<ArrayList<View>> childViews;

		public SectionAdapter(List<LinearLayout> parentViews, List<ArrayList<View>> childViews) {
			this.parentViews = parentViews;
			this.childViews = childViews;
		}

		@Override
		public int getItemSpan(int section) {
			// Returns the section count, 4, whatever section is passed.
			return parentViews.size();// 总共有几组
		}

		@Override
		public int getRowSpan(int section, int row) {
			return childViews.get(section).size();// 每组显示的View层
		}

		// section组的标题
		@Override
		public View createItemView(Context context, int section, View convertView, boolean isExpand) {
			View view = null;
			LayoutInflater inflater = LayoutInflater.from(GeneralActivity.this);
			// A header is inflated fresh or reused; the title, arrow and colours are set again
			// below on every call.
			if (convertView == null) {
				view = (LinearLayout) inflater.inflate(R.layout.general_parent_view_layout, null);

			} else {
				view = convertView;
			}
			TextView textView = (TextView) view.findViewById(R.id.parent_title);
			ImageView imageView = (ImageView) view.findViewById(R.id.ilamp_down_arrow);
			LinearLayout parentView = (LinearLayout) view.findViewById(R.id.parentView);
			LinearLayout divider = (LinearLayout) view.findViewById(R.id.divider_bar);
			switch (section) {
			case 0:
				textView.setText("沟通窗背景");
				break;
			case 1:
				textView.setText("字体大小");
				// Sections 1 and 2 hide their divider bar, while sections 0 and 3 leave it as
				// inflated.
				divider.setVisibility(View.GONE);
				break;
			case 2:
				textView.setText("小视频");
				divider.setVisibility(View.GONE);
				break;
			case 3:
				textView.setText("清理存储空间");
				break;
			default:
				break;
			}
			// Expanded headers show the up arrow and collapsed ones the down arrow, each with its
			// own background and text colour.
			if (isExpand) {
				imageView.setImageResource(R.drawable.ilamp_up_arrow);
				parentView.setBackgroundColor(Color.parseColor("#9197a3"));
				textView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				imageView.setImageResource(R.drawable.ilamp_down_arrow);
				parentView.setBackgroundColor(Color.parseColor("#ffffff"));
				textView.setTextColor(Color.parseColor("#000000"));
			}
			return view;
		}

		// section组 row行
		@Override
		public View createHeaderView(Context context, int section, int row, View convertView) {
			View view = convertView;
			LayoutInflater inflater = LayoutInflater.from(GeneralActivity.this);
			// Each row is built and wired only when no convertView is given; a reused view is
			// returned unchanged.
			switch (section) {
			case 0:
				if (convertView == null) {
					view = inflater.inflate(R.layout.general_gallery_layout, null);
					view.setClickable(false);
					// Stored in activity fields so the Handler and the crop result can update the
					// gallery and its count text later.
					gallery = (Gallery) view.findViewById(R.id.gallery);
					gallery.setAdapter(mImageAdapter);
					mImageAdapter.notifyDataSetChanged();
					ImageView left = (ImageView) view.findViewById(R.id.image_left);
					ImageView right = (ImageView) view.findViewById(R.id.image_right);
					sumText = (TextView) view.findViewById(R.id.sumText);
					Button takePhotoId = (Button) view.findViewById(R.id.general_take_photo_button);
					Button albumPhotoId = (Button) view.findViewById(R.id.general_album_photo_button);
					// Both arrows share one listener type, which tells them apart by view id.
					left.setOnClickListener(new GalleryNavigationListener(gallery, mImageAdapter, sumText));
					right.setOnClickListener(new GalleryNavigationListener(gallery, mImageAdapter, sumText));
					// 设置图片宽度
					ViewGroup.LayoutParams layoutParams = left.getLayoutParams();
					layoutParams.width = width / 3;
					left.setLayoutParams(layoutParams);
					ViewGroup.LayoutParams layoutParams2 = right.getLayoutParams();
					layoutParams2.width = width / 3;
					right.setLayoutParams(layoutParams2);
					// Both photo buttons use one listener that branches on view id to the camera
					// or album request.
					takePhotoId.setOnClickListener(new PhotoSourceClickListener());
					albumPhotoId.setOnClickListener(new PhotoSourceClickListener());
				}
				break;
			case 1:
				if (convertView == null) {
					view = inflater.inflate(R.layout.general_seekbar_layout, null);
					SeekBarView seekBar = (SeekBarView) view.findViewById(R.id.seekbarView);
					view.setClickable(false);
				}
				break;
			case 2:
				if (convertView == null) {
					view = inflater.inflate(R.layout.general_switch_layout, null);
					RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
					// The tag mirrors the checked state. PhotoSourceClickListener reads the tag,
					// inverts it and sets the button to match, so a second click unchecks it.
					radioButton.setTag(radioButton.isChecked());
					radioButton.setOnClickListener(new PhotoSourceClickListener());
					view.setClickable(false);
				}
				break;
			case 3:
				if (convertView == null) {
					view = inflater.inflate(R.layout.general_progress_bar_layout, null);
					ProgressBarView progress = (ProgressBarView) view.findViewById(R.id.progressBar);
					// The bar is fixed at half and disabled, so it only displays.
					progress.setPercent(0.50f);
					view.setClickable(false);
					progress.setEnabled(false);
				}
			default:
				break;
			}
			return view;
		}

	}

	private void startCrop(Uri uri, int size) {
		// Asks a crop activity to cut the image at uri to 3:4 and write a PNG to the file named by
		// fileName; its result comes back with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", size * 3 / 4);
		// The output is 3:4, size pixels high. For example, 480 gives a 360x480 image.
		intent.putExtra("outputY", size);
		// With return-data false, no bitmap comes back in the Intent, and onActivityResult for
		// code 3 uses the file written to EXTRA_OUTPUT instead.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/ILamp/", fileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);
	}

	/**
	 * Builds a name from month, day, hour, minute, second and milliseconds, and the callers append
	 * ".png".
	 */
	private String generateFileName() {
		// 当前时间加上扩展名
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
		return dateFormat.format(date);
	}

	/**
	 * 拍照选择照片
	 */
	public class PhotoSourceClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 照相
			switch (v.getId()) {
			// Camera path: the photo is written straight to /sdcard/ILamp/ under the new name, and
			// request 1 then crops that file.
			case R.id.general_take_photo_button:
				fileName = generateFileName() + ".png";
				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/ILamp/", fileName)));
				startActivityForResult(takePhotoIntent, 1);
				break;

			// 相册选择照片
			case R.id.general_album_photo_button:
				// Album path: the name is chosen now for the crop output, while the picked image
				// comes back as a URI with request 2.
				String timeStamp = generateFileName();
				fileName = "" + timeStamp + ".png";
				Intent albumPhotoIntent = new Intent(Intent.ACTION_PICK, null);
				albumPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(albumPhotoIntent, 2);
				break;
			case R.id.radioButton:
				// Any tag other than Boolean.TRUE, including null, counts as unchecked.
				boolean wasChecked = Boolean.TRUE.equals(v.getTag());
				v.setTag(!wasChecked);
				((RadioButton) v).setChecked(!wasChecked);
				break;
			}
		}

	}

	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped without calling super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1: the camera wrote to fileName, so that same file is cropped to 480 pixels
			// high.
			case 1:
				File file = new File("/sdcard/ILamp/", fileName);
				startCrop(Uri.fromFile(file), 480);
				break;
			case 2:
				// Request 2 carries the picked image's URI; a null Intent skips the crop.
				if (data != null) {
					startCrop(data.getData(), 480);
				}
				break;
			case 3:
				// Request 3: the crop wrote to fileName. The path is stored as a file URI string
				// for the image loader, and the contains check keeps a repeated name from being
				// listed twice.
				String fileName2 = "file:///sdcard/ILamp/" + fileName;
				if (!mImagePaths.contains(fileName2)) {
					mImagePaths.add(fileName2);
				}
				mImageAdapter.notifyDataSetChanged();
				// 发消息更新图片计数
				handler.sendEmptyMessage(10);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 预览图片
	 * 
	 */
	public class ImagePreviewAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<String> mImagePaths;

		public ImagePreviewAdapter(Context mContext, ArrayList<String> mImagePaths) {
			this.mContext = mContext;
			this.mImagePaths = mImagePaths;
		}

		@Override
		public int getCount() {
			return mImagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the path.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Makes a new ImageView on every call instead of reusing convertView. Each is a third
			// of the screen wide and as tall as the Gallery, and the image loader fills it from
			// the stored URI string.
			ImageView image = new ImageView(mContext);
			image.setLayoutParams(new Gallery.LayoutParams(width / 3, Gallery.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(mImagePaths.get(position), image);
			return image;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Steps the Gallery one image left or right with wrap-around and rewrites the position/count
	 * text directly, without the Handler.
	 */
	public class GalleryNavigationListener implements View.OnClickListener {

		Gallery gallery;
		ImagePreviewAdapter imageAdapter;
		TextView sumText;

		public GalleryNavigationListener(Gallery gallery, ImagePreviewAdapter imageAdapter, TextView sumText) {
			this.gallery = gallery;
			this.imageAdapter = imageAdapter;
			this.sumText = sumText;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_left:
				int leftPosition = gallery.getSelectedItemPosition();
				// Position 0 wraps to the last image. For example, with five images,
				// position 3 selects 2 and shows "2/5", while position 0 selects 4 and shows
				// "4/5".
				if (leftPosition <= 0) {
					// With no images, count 0 still gives 1 here, so the selection becomes 0 and
					// the text "0/0".
					leftPosition = Math.max(imageAdapter.getCount(), 1);
				}
				gallery.setSelection(leftPosition - 1);
				sumText.setText((leftPosition - 1) + "/" + imageAdapter.getCount());
				break;
			case R.id.image_right:
				int rightPosition = gallery.getSelectedItemPosition();
				// At the last image the position resets to -1, so the next step lands on 0. With
				// five images, position 4 selects 0 and shows "0/5", and position 1 selects 2 and
				// shows "2/5".
				if (rightPosition >= imageAdapter.getCount() - 1) {
					rightPosition = -1;
				}
				gallery.setSelection(rightPosition + 1);
				sumText.setText((rightPosition + 1) + "/" + imageAdapter.getCount());
				break;
			}
		}
	}

	/**
	 * 清理沟通信息按钮监听
	 */

	public class ClearRecordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tapping the clear row first switches it to a confirmation state and shows cancel.
			// Cancel restores the text and colours and hides itself.
			switch (v.getId()) {
			case R.id.generalClear:
				clearMessgeRecord.setBackgroundColor(Color.parseColor("#fe0000"));
				clearText.setText("确认清理全部记录");
				clearText.setTextColor(Color.parseColor("#ffffff"));
				cancleButton.setVisibility(View.VISIBLE);

				break;
			case R.id.generalCancle:
				cancleButton.setVisibility(View.GONE);
				clearMessgeRecord.setBackgroundColor(Color.parseColor("#ffffff"));
				clearText.setTextColor(Color.parseColor("#000000"));
				clearText.setText("清理沟通记录");
				clearMessgeRecord.setVisibility(View.VISIBLE);
				break;
			}

		}

	}

}
