/*
 * Grid adapter for a fixed 44 emoji cells, built by position rather than from the map: each cell's
 * code is formed from its 1-based index and used to look up an icon resource in
 * FaceEmoticons.emoticonResources.
 */
package com.elvitro.ilamp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.utils.FaceEmoticons;

import java.util.Map;

public class EmojiGridAdapter extends BaseAdapter{
	private Context context;
	// 存放原始数据的容器
	private Map<String, Integer> emojiMap = FaceEmoticons.emoticonResources;
	
	public EmojiGridAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 44;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null)
			convertView = View.inflate(context, R.layout.face_emoji_gridview_item,null);

		ImageView icon = (ImageView) convertView.findViewById(R.id.emoji_imageView);//表情图标
		TextView code = (TextView) convertView.findViewById(R.id.emoji_index_textView);//表情代码

		// Codes use two digits: position 0 gives i = 1 and "[/::01]", position 12 gives "[/::13]".
		int i = position+1;
		String index;
		if(i<10){
			index = "[/::0"+i+"]";
		}else{
			index = "[/::"+i+"]";
		}

		//根据表情吗装载资源
		if(null!=emojiMap.get(index)){
			int logo = emojiMap.get(index);
			icon.setImageResource(logo);
			code.setText(index);

		}
		return convertView;
	}

}
