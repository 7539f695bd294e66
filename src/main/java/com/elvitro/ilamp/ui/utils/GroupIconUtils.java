/*
 * Builds, caches and loads group icons from up to four member head pictures, and also holds small
 * view and sound helpers. fetchGroupIcon first tries getGroupIcon, which looks for a cached PNG
 * named by a hash of the members' picture keys. If that finds nothing, it falls back to
 * createGroupIcon, which loads each picture, composes them with GroupIconComposer and writes the
 * PNG under that same name. The package-private methods back the small Rx and listener classes
 * that call into them.
 */
package com.elvitro.ilamp.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.media.ThumbnailUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GroupIconUtils {

	/**
	 * Sets the view's height to a third of the default display height plus 50 pixels; for example,
	 * a display 1920 pixels tall gives 640 + 50 = 690. The view must already have layout
	 * parameters.
	 */
	public static void setThumbHeight(final Context context,
			final ImageView view) {
		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final int screenHeight = wm.getDefaultDisplay().getHeight();
		final int height = screenHeight / 3;
		// 获取当前控件的布局对象
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		// 设置高度
		params.height = height+50;
		view.setLayoutParams(params);
	}

	public static String fileKey(String name) {
		return PictureUtils.normalizeImagePath(name);
	}

	/**
	 * Concat subscribes to the creation chain only after the lookup completes, and firstOrDefault
	 * stops at the first non-null File, so nothing is rendered when a cached icon exists. If both
	 * chains yield null, null is emitted.
	 */
	public static rx.Observable<File> fetchGroupIcon(List<ResultsGroupMemberBean> members) {
		final rx.Observable<File> getGroupIcon = getGroupIcon(members);
		final rx.Observable<File> createGroupIcon = createGroupIcon(members);
		return rx.Observable.concat(getGroupIcon, createGroupIcon)
				.firstOrDefault(null, FileExistsFunc.getInstance());
	}

	/**
	 * Two steps share the buffer: GroupKeysFunc appends the hashed key before any bitmap loads,
	 * and GroupIconRenderFunc reads it for the file name only after toList has gathered every
	 * bitmap.
	 */
	public static rx.Observable<File> createGroupIcon(final List<ResultsGroupMemberBean> members) {
		final StringBuffer buffer = new StringBuffer();
		return rx.Observable.just((Object) members).doOnSubscribe(EmptyCheckAction.create(members))
				.map(GroupKeysFunc.create(buffer))
				.flatMap(StringArrayToObservable.getInstance())
				.map(BitmapFromPathFunc.getInstance()).toList()
				.map(GroupIconRenderFunc.create(buffer));
	}

	static Bitmap loadBitmap(final String p) {
		return PictureUtils.loadBitmap(fileKey(p));
	}

	/**
	 * Takes at most the first four members, using getHeadPicLve when it is not null and getHeadPic
	 * otherwise. The keys are joined without a separator before hashing, so keys a and b hash the
	 * string ab.
	 */
	static String[] headKeys(StringBuffer buffer, List<ResultsGroupMemberBean> members) {
		int maxIconNum = members.size();
		if (members.size() > 4) {
			maxIconNum = 4;
		}
		final String[] keys = new String[maxIconNum];
		StringBuilder bfconctact = new StringBuilder();
		for (int i = 0; i < maxIconNum; i++) {

			if (members.get(i).getUser().getHeadPicLve() == null) {

				keys[i] = members.get(i).getUser().getHeadPic();
			} else {
				keys[i] = members.get(i).getUser().getHeadPicLve();
			}
			bfconctact.append(keys[i]);
		}
		String keyFile = HashUtils.hash(bfconctact.toString());
		buffer.append(keyFile);
		return keys;
	}

	/**
	 * Scales each bitmap to its cell with ThumbnailUtils.extractThumbnail, to 198 pixels square
	 * for one picture and 98 for two to four, then writes the composite as a PNG to the GroupIcon
	 * cache directory.
	 */
	static File renderIcon(StringBuffer buffer, List<Bitmap> lb) {
		List<GroupIconComposer.CellRect> lCell = GroupIconComposer.layoutCells(lb.size());
		Bitmap[] bitmaps = new Bitmap[lb.size()];
		for (int index = 0; index < lb.size(); index++) {
			Bitmap bitmap = lb.get(index);
			GroupIconComposer.CellRect cellInfo = lCell.get(index);
			// 压缩缩略图
			bitmaps[index] = ThumbnailUtils.extractThumbnail(bitmap,
					(int) cellInfo.width, (int) cellInfo.height);
		}
		// 合成图片
		Bitmap bitmapFinal = GroupIconComposer.composeIcon(lCell, bitmaps);
		// 保存合成的图片
		String pathFinal = CacheUtils.getIlampDir("GroupIcon")
				.getPath()
				+ "/"
				+ buffer.toString()
				+ ".png";
		File fileGroupIcon = new File(pathFinal);
		FileOutputStream stream = null;
		// A failure to open the file is printed and null is returned.
		try {
			stream = new FileOutputStream(fileGroupIcon);
			bitmapFinal.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return fileGroupIcon;
	}

	/**
	 * Must build the same key string as headKeys, or cached icons are never found; returns the
	 * File only if it already exists on disk, otherwise null.
	 */
	static File findIconFile(List<ResultsGroupMemberBean> members) {
		int maxIconNum = members.size();
		if (members.size() > 4) {
			maxIconNum = 4;
		}
		StringBuffer buffer = new StringBuffer();
		String dkeys = "";
		for (int i = 0; i < maxIconNum; i++) {

			if (members.get(i).getUser().getHeadPicLve() == null) {
				dkeys = members.get(i).getUser().getHeadPic();
			} else {
				dkeys = members.get(i).getUser().getHeadPicLve();
			}
			buffer.append(dkeys);
		}
		File fileGroupIcon = new File(CacheUtils.getIlampDir("GroupIcon").getPath() + "/" + HashUtils.hash(buffer.toString()) + ".png");
		if (!fileGroupIcon.exists()) {
			return null;
		}
		return fileGroupIcon;
	}

	/**
	 * Checks only for null, since findIconFile has already tested whether the file exists.
	 */
	static Boolean isFilePresent(File file){
		return file != null;
	}

	/**
	 * Emits exactly one value per subscription: the cached icon File or null.
	 */
	public static rx.Observable<File> getGroupIcon(List<ResultsGroupMemberBean> members) {
		return rx.Observable.just((Object) members).doOnSubscribe(MembersCheckAction.create(members))
				.map(GroupIconFileFunc.getInstance());
	}

	/**
	 * The listener plays the hint as soon as loading completes, so each call loads the sound into
	 * a new pool and plays it once.
	 */
	public static void loadHintSound(final Context context) {
		// one stream on the system audio stream
		final SoundPool sp = new SoundPool(1, 1, 5);
		synchronized (sp) {
			sp.load(context, R.raw.hint, 1);
			sp.setOnLoadCompleteListener(SoundLoadedListener.create(sp));
		}
	}

	/**
	 * Plays through the pool captured by SoundLoadedListener, at volume 1.0 on both channels, with
	 * priority 0, no loop and normal rate.
	 */
	static void playLoaded(SoundPool sp, SoundPool soundPool, int sampleId, int status) {
		sp.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
	}

	/**
	 * Called on subscription through MembersCheckAction; ensureMembersPresent below has the same
	 * body and is used by EmptyCheckAction.
	 */
	static void ensureMembers(List<ResultsGroupMemberBean> members) {
		if (members == null) {
			rx.Observable.error(new ParseException("members 不能为空"));
		}
	}

	static void ensureMembersPresent(List<ResultsGroupMemberBean> members) {
		if (members == null) {
			rx.Observable.error(new ParseException("members 不能为空"));
		}
	}


}
