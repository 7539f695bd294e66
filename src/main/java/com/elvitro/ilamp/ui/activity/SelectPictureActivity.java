/*
 * Lets the user pick several images from the device's MediaStore, grouped by folder, and returns
 * the chosen paths to the caller. onCreate reads the caller's earlier selection and limit, then
 * initViews builds the grid and album list and calls loadPictures, which fills allAlbum and one
 * AlbumDirectory per parent folder. The grid always shows currentAlbum, and choosing an entry in
 * the album list switches it. selectedPictures is shared by the grid click handler,
 * PictureAdapter.getView and ok, which returns it under the extra intent_selected_picture; paths
 * picked before this screen opened count toward the limit but are not in that list.
 */
package com.elvitro.ilamp.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectPictureActivity extends Activity {

	private Button okButton;
	private Button selectButton;
	private GridView gridView;
	private ListView albumListView;
	private PictureAdapter pictureAdapter;
	private AlbumAdapter albumAdapter;
	
	/**用于保存用户已经选的图片 */
	private ArrayList<String> selectedPictures = new ArrayList<String>();
	/**用于保存相册名字和路径(分组) */
	private HashMap<String, Integer> albumIndexMap = new HashMap<String, Integer>();
	
	/**
	 * Index 0 is always allAlbum, added first in initViews; folder albums follow in the order
	 * their first picture appears in the query, which is by each folder's newest picture.
	 */
	private ArrayList<AlbumDirectory> albums = new ArrayList<AlbumDirectory>();
	/**选择图片的上限*/
	private int maxSelectCount = 9;
	/**已经选择的图片个数，显示在按钮上*/
	private int selectedCount;
	private Context context;

	private ContentResolver contentResolver;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**
	 * allAlbum holds every queried picture; currentAlbum is the album the grid shows and the one
	 * AlbumAdapter marks with the check icon, compared by identity rather than by path.
	 */
	private AlbumDirectory allAlbum;
	private AlbumDirectory currentAlbum;
	private ArrayList<String> initialSelected = new ArrayList<String>();
	/**
	 * Added to the result only in onActivityResult, and only when it is non-null.
	 */
	private String pendingPicture = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_picture_layout);
		Intent intent = getIntent();
		// The caller must put extras on the intent including the list allSelectedPicture; only its
		// size is kept, as selectedCount, and its paths never enter selectedPictures.
		initialSelected = intent.getExtras().getStringArrayList("allSelectedPicture");
		selectedCount = initialSelected.size();
		// Falls back to a limit of 9 when the extra is absent.
		maxSelectCount = intent.getIntExtra("SELECT_IMAGE_MAX", 9);

		this.context = this;
		this.contentResolver = getContentResolver();

		imageLoader = ImageLoader.getInstance();
		// Thumbnails are cached in memory and on disk, scaled to the exact view size, rotated by
		// EXIF data and decoded as RGB_565; empty URIs and failed loads show the launcher icon.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		initViews();
		
	}
	
	/**
	 * Toggles the album list: hiding goes through hideAlbumList, which makes it invisible only
	 * after the slide ends; showing sets VISIBLE first so the slide-in is seen, then refreshes the
	 * adapter so the check icon follows currentAlbum.
	 */
	public void select(View target) {
		if (albumListView.getVisibility() == View.VISIBLE) hideAlbumList();
		else {
			albumListView.setVisibility(View.VISIBLE);
			showAlbumList();
			albumAdapter.notifyDataSetChanged();
		}
	}
	
	public void showAlbumList() {
		// Slides the list up from one own-height below its place to its place, over 200 ms.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(200);
		albumListView.startAnimation(anim);
	}
	
	public void hideAlbumList() {
		// Slides down by one own-height; the view becomes INVISIBLE only in onAnimationEnd, so it
		// stays visible for the whole slide.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		anim.setDuration(200);
		albumListView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				albumListView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Returns only the paths chosen on this screen; the initial selection read from the intent is
	 * not included.
	 */
	public void ok(View target) {
		Intent i = new Intent();
		Logger.log("selectedPicture="+selectedPictures);
		i.putExtra("intent_selected_picture", selectedPictures);
		setResult(RESULT_OK, i);
		finish();
	}

	private void initViews() {
		allAlbum = new AlbumDirectory();
		allAlbum.setDirPath(getResources().getString(R.string.dir_all_pictures));
		currentAlbum = allAlbum;
		// Added first so it sits at index 0 of the album list, ahead of every folder album.
		albums.add(allAlbum);
		
		okButton = (Button) findViewById(R.id.btn_ok);
		// Label shows the combined count against the limit; with 2 initial picks and a limit of 9
		// it ends in 2/9.
		okButton.setText(getResources().getString(R.string.complete) + selectedCount + "/" + maxSelectCount);

		selectButton = (Button) findViewById(R.id.btn_select);
		
		gridView = (GridView) findViewById(R.id.gridview);
		pictureAdapter = new PictureAdapter();
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Reads the item from currentAlbum at the clicked position, matching what
				// PictureAdapter shows at that position.
				final PictureItem item = currentAlbum.pictures.get(position);
				ImageView iv = (ImageView) view.findViewById(R.id.iv);
				RadioButton cb = (RadioButton) view.findViewById(R.id.check);
				// State comes from the clicked cell's RadioButton; getView sets that button from
				// selectedPictures, so both agree.
				if (cb.isChecked() ) {
					cb.setChecked(false);
					iv.setColorFilter(null);
					selectedPictures.remove(item.path);
				} else {
					// Counts initial picks, this screen's picks and the new one: with 3 initial, 6
					// chosen here and a limit of 9, 3+6+1=10 exceeds 9, so a toast shows and
					// nothing changes.
					if (selectedCount + selectedPictures.size() + 1 > maxSelectCount) {
						Toast.makeText(context, "最多选择" + maxSelectCount + "张", Toast.LENGTH_SHORT).show();
						return;
					}
					selectedPictures.add(item.path);
					cb.setChecked(true);
					iv.setColorFilter(Color.parseColor("#77000000"));
				}
				// Enabled only while this screen has at least one pick; the label adds the initial
				// count, so 3 initial and 2 here give 5/9.
				okButton.setEnabled(selectedPictures.size() > 0);
				okButton.setText(getResources().getString(R.string.complete) + (selectedPictures.size()+selectedCount) + "/" + maxSelectCount);
			}
		});

		albumListView = (ListView) findViewById(R.id.listview);
		albumAdapter = new AlbumAdapter();
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching album only changes currentAlbum; selectedPictures holds paths, so
				// picks survive the switch and show as checked wherever the same path appears.
				currentAlbum = albums.get(position);
				hideAlbumList();
				pictureAdapter.notifyDataSetChanged();
				selectButton.setText(currentAlbum.getDirName());
			}
		});
		// Loads synchronously during onCreate, so albums and allAlbum are filled before the views
		// first lay out.
		loadPictures();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with a pending path ends the screen; the path is appended and
		// returned under the same extra key as ok uses.
		if (resultCode == RESULT_OK && pendingPicture != null) {
			selectedPictures.add(pendingPicture);
			Intent i = new Intent();
			i.putExtra("intent_selected_picture", selectedPictures);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	public void back(View v) {
		onBackPressed();
	}
	
	/**
	 * Queries image paths from external storage newest first by DATE_ADDED, adds each to allAlbum
	 * and to the AlbumDirectory for its parent folder, creating that directory the first time the
	 * folder appears.
	 */
	private void loadPictures() {
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA }, "", null, Media.DATE_ADDED + " DESC");

		// An empty result skips the loop, leaving allAlbum with no pictures and no cover path.
		if (cursor.moveToFirst()) {
			int pathIndex = cursor.getColumnIndex(Media.DATA);
			do {
				String path = cursor.getString(pathIndex);
				
				allAlbum.pictures.add(new PictureItem(path));
				File parent = new File(path).getParentFile();
				// In a do-while, continue jumps to moveToNext, so a path with no parent stays in
				// allAlbum and the loop carries on.
				if (parent == null) continue;
				String dirPath = parent.getAbsolutePath();
				AlbumDirectory directory;
				// albumIndexMap maps a folder path to its position in albums; the new directory
				// was just appended, so indexOf gives albums.size()-1. The first path seen for a
				// folder becomes its cover, which by the sort order is its newest picture.
				if (!albumIndexMap.containsKey(dirPath)) {
					directory = new AlbumDirectory();
					directory.setDirPath(dirPath);
					directory.setFirstPicturePath(path);
					this.albums.add(directory);
					albumIndexMap.put(dirPath, albums.indexOf(directory));
				} else {
					int dirPosition = albumIndexMap.get(dirPath);
					directory = albums.get(dirPosition);
				}
				directory.pictures.add(new PictureItem(path));
			} while (cursor.moveToNext());
			// Cover of the all-pictures album is the newest picture overall, the first row of the
			// query.
			allAlbum.setFirstPicturePath(allAlbum.pictures.get(0).path);
		}
		cursor.close();
		// The map is only needed while grouping and is dropped here, so loadPictures must run only
		// once per instance.
		albumIndexMap = null;
	}


	/**
	 * Shows currentAlbum's pictures; getItem and getItemId return placeholders, so callers reach
	 * items through currentAlbum.pictures by position.
	 */
	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentAlbum.pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			PictureViewHolder holder = null;
			// Reuses recycled cells through the holder kept in the tag; a recycled cell keeps its
			// old check state, so both branches below reset it from selectedPictures.
			if (view == null) {
				view = View.inflate(context, R.layout.grid_item_picture, null);
				holder = new PictureViewHolder();
				holder.thumbnail = (ImageView) view.findViewById(R.id.iv);
				holder.checkBox = (RadioButton) view.findViewById(R.id.check);
				view.setTag(holder);
			} else {
				holder = (PictureViewHolder) view.getTag();
			}
			PictureItem item = currentAlbum.pictures.get(position);
			imageLoader.displayImage("file://" + item.path, holder.thumbnail, displayOptions);
			if (selectedPictures.contains(item.path)) {
				holder.checkBox.setChecked(true);
				holder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
			} else {
				holder.checkBox.setChecked(false);
				holder.thumbnail.setColorFilter(null);
			}
			return view;
		}
	}
	
	/**
	 * Lists allAlbum followed by each folder album, each row with cover, picture count and name.
	 */
	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			AlbumViewHolder holder;
			if (view == null) {
				view = View.inflate(context, R.layout.listitem_select_photo_album, null);
				holder = new AlbumViewHolder();
				holder.thumbnail = (ImageView) view.findViewById(R.id.id_dir_item_image);
				holder.nameText = (TextView) view.findViewById(R.id.id_dir_item_name);
				holder.countText = (TextView) view.findViewById(R.id.id_dir_item_count);
				holder.checkIcon = (ImageView) view.findViewById(R.id.choose);
				view.setTag(holder);
			} else {
				holder = (AlbumViewHolder) view.getTag();
			}
			AlbumDirectory item = albums.get(position);
			imageLoader.displayImage("file://" + item.getFirstPicturePath(), holder.thumbnail, displayOptions);
			holder.countText.setText(item.pictures.size() + "张");
			holder.nameText.setText(item.getDirName());
			// Identity check: only the exact object held in currentAlbum gets the check icon.
			holder.checkIcon.setVisibility(currentAlbum == item ? View.VISIBLE : View.GONE);
			return view;
		}
	}

	class PictureItem {
		String path;

		public PictureItem(String path) {
			super();
			this.path = path;
		}
	}

	class AlbumDirectory {
		private String dirPath;
		private String firstPicturePath;
		private String dirName;
		public List<PictureItem> pictures = new ArrayList<PictureItem>();

		/**
		 * dirName is the text from the last slash onward, slash included: /sdcard/DCIM gives
		 * lastIndexOf 7 and dirName /DCIM.
		 */
		public void setDirPath(String dirPath) {
			this.dirPath = dirPath;
			int lastIndexOf = this.dirPath.lastIndexOf("/");
			this.dirName = this.dirPath.substring(lastIndexOf);
		}

		public String getFirstPicturePath() {
			return firstPicturePath;
		}

		public void setFirstPicturePath(String firstPicturePath) {
			this.firstPicturePath = firstPicturePath;
		}

		public String getDirName() {
			return dirName;
		}
	}
	
	/**
	 * Child views of one grid cell, kept in the cell's tag so getView skips findViewById on reuse.
	 */
	class PictureViewHolder {
		ImageView thumbnail;
		RadioButton checkBox;
	}
	
	class AlbumViewHolder {
		ImageView thumbnail;
		ImageView checkIcon;
		TextView nameText;
		TextView countText;
	}
	
}
