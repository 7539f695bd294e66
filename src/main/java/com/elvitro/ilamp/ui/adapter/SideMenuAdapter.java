/*
 * List adapter for side-menu entries that inflates each row once and reuses it through a
 * ViewHolder kept in the row's tag. Each IdTextBean supplies the row's background drawable from
 * getStatusCode and its label from getStatusMessage.
 */
package com.elvitro.ilamp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.bean.IdTextBean;

import java.util.List;

public class SideMenuAdapter extends BaseAdapter{
	private Context context;
	private List<IdTextBean> items = null;
	private LayoutInflater inflater;
	
	public SideMenuAdapter(Context context, List<IdTextBean> items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list given to the constructor makes this throw NullPointerException.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_hole_side, null);//加载列表子项布局文件
			holder.icon = (ImageView) convertView.findViewById(R.id.id_homst_side_listitem_icon);//侧滑栏图标
			holder.name = (TextView) convertView.findViewById(R.id.id_homst_side_listitem_name_tv);//列表子项名字
			convertView.setTag(holder);//绑定ViewHolder对象
		}
		else
		{
			// The cast relies on convertView being a row inflated here, since only those carry a
			// ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		IdTextBean item = items.get(position);
		// getStatusCode is used as a drawable resource id, so it must hold one.
		holder.icon.setBackgroundResource(item.getStatusCode());
		holder.name.setText(item.getStatusMessage());
		return convertView;
	}
	
	class ViewHolder
	{
		private ImageView icon;
		private TextView name;
	}


}
