/*
 * Generic list adapter over a held list: getView obtains a possibly recycled ViewHolder for the
 * row layout, lets the subclass fill it in bindViewHolder and returns its row view. The list is
 * kept by reference, so changes to it show up when rows are next drawn.
 */
package com.elvitro.ilamp.ui.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;
	protected final int layoutResId;

	public ViewHolderAdapter(Context context, List<T> items, int layoutResId) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		bindViewHolder(viewHolder, getItem(position));
		return viewHolder.getItemView();
	}

	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.get(context, convertView, parent, layoutResId,
				position);
	}

	public abstract void bindViewHolder(ViewHolder holder, T item);
}
