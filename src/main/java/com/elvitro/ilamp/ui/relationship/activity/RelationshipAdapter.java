/*
 * Supplies a fixed six-row list of relationship marks. Each row shows a title from
 * EnumUtils.RelationshipEnum, a caption and a radio button. The caller changes selectedPosition
 * and calls notifyDataSetChanged, and getView then checks only the matching row.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.utils.EnumUtils;

class RelationshipAdapter extends BaseAdapter{
	/**
	 * Index of the checked row. Values outside 0 to 5 leave every row unchecked.
	 */
	public int selectedPosition = 0;
	Context context;
	public RelationshipAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		// The row count is fixed at six, positions 0 to 5. getItem and getItemId both return the
		// position itself.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			// Recycled views are reused as they are, so every widget below is reset on each call
			// to keep stale state from showing.
			view = LayoutInflater.from(context).inflate(R.layout.relationship_list_item_layout, null);
		}
		TextView title = (TextView)view.findViewById(R.id.title_text);
		RadioButton button = (RadioButton)view.findViewById(R.id.relationship_radioButton);
		TextView info = (TextView)view.findViewById(R.id.relationship_info_textView);
		View line = (View)view.findViewById(R.id.split_line);
		title.setText(EnumUtils.RelationshipEnum.getSgin(position));
		// Rows 0 to 3 share one caption and rows 4 and 5 share another.
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
			info.setText("（默认开放社交圈和万能窗）");
			break;
		case 4:
		case 5:
			info.setText("（默认开放社交圈、关闭万能窗）");
			break;
		}
		if(position == selectedPosition){
			button.setChecked(true);
		}
		else
			button.setChecked(false);
		// Hides the divider only under the last row, position 5.
		if(position == 5){
			line.setVisibility(View.GONE);
		}
		else{
			line.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
