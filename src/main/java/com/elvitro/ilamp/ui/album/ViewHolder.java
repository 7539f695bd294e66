/*
 * Per-row holder for adapter views: get either inflates a new row and tags it with its holder or,
 * for a recycled row, takes the holder from the tag and updates its position. getView caches child
 * lookups by id, and the setters return the holder for chaining.
 */
package com.elvitro.ilamp.ui.album;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	private final SparseArray<View> views;
	private View itemView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutResId,
			int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		// attachToRoot is false because the adapter returns the row and the list adds it to the
		// parent.
		itemView = LayoutInflater.from(context).inflate(layoutResId, parent,
				false);
		itemView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutResId, int position) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder(context, parent, layoutResId, position);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.position = position;
		}
		return viewHolder;
	}

	public View getItemView() {
		return itemView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The first lookup per id runs findViewById and later ones hit the cache; the cast is
		// unchecked, so a wrong target type fails at the caller's assignment.
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder loadImage(int viewId, String path) {
		ImageAlbumLoader.getInstance(3, ImageAlbumLoader.Type.LIFO).display(path, (ImageView) getView(viewId));
		return this;
	}

	public int getPosition() {
		return position;
	}
}
