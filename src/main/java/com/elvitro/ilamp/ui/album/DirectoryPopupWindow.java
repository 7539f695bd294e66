/*
 * Focusable popup listing image folders: initView binds the given list to a ListView whose rows
 * show each folder's name, cover and count, and initListeners turns row clicks into callbacks. The
 * listener is read at click time, so it may be set after construction; with none set, clicks are
 * ignored.
 */
package com.elvitro.ilamp.ui.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvitro.ilamp.R;

import java.util.List;

public class DirectoryPopupWindow extends BasePopupWindow<ImageDirectory> {

	private ListView dirList;
	private DirectorySelectListener listener;

	public DirectoryPopupWindow(int width, int height, List<ImageDirectory> data, View anchorView) {
		super(anchorView, width, height, true, data);
	}

	@Override
	protected void setParams(Object... params) {
	}

	@Override
	public void initView() {
		dirList = (ListView) findView(R.id.id_list_dir);
		dirList.setAdapter(new ViewHolderAdapter<ImageDirectory>(context, initData,
				R.layout.album_list_dir_item_layout) {

			@Override
			public void bindViewHolder(ViewHolder holder, ImageDirectory item) {
				holder.setText(R.id.id_dir_item_name, item.getName());
				holder.loadImage(R.id.id_dir_item_image, item.getCoverPath());
				// The count text is the number followed by the "张" suffix, so 12 shows as "12张".
				holder.setText(R.id.id_dir_item_count, item.getCount() + "张");
			}
		});
	}

	public void setOnDirectorySelectListener(DirectorySelectListener listener) {
		this.listener = listener;
	}

	public interface DirectorySelectListener {
		void onDirectorySelected(ImageDirectory directory, int position);
	}

	@Override
	public void initListeners() {
		dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// initData is the same list the adapter shows, so the clicked position maps
					// straight to its folder.
					listener.onDirectorySelected(initData.get(position), position);
				}
			}
		});
	}

	@Override
	public void initData() {
	}
}
