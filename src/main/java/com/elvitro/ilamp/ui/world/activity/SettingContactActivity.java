/*
 * Screen that lists contacts alphabetically beside a letter sidebar. A built-in list of names is
 * sorted with PinyinComparator and turned into FlaggedTextBean rows, where the first row of each
 * initial carries a header flag, and ContactAdapter shows them. The sidebar jumps the list to the
 * flagged row whose letter matches. The title is chosen from an int intent extra.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.bean.FlaggedTextBean;
import com.elvitro.ilamp.ui.utils.PinyinComparator;
import com.elvitro.ilamp.ui.utils.ScreenUtils;
import com.elvitro.ilamp.ui.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;

public class SettingContactActivity extends Activity {
	private ListView contactListView;
	private Sidebar sidebar;
	private int listType;
	private ArrayList<FlaggedTextBean> contacts;
	private ContactAdapter adapter;
	private int contactType = -1;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_contact_activity_layout);

		contactListView = (ListView) findViewById(R.id.contactListView);
		sidebar = (Sidebar) findViewById(R.id.contactSidebar);
		titleText = (TextView) findViewById(R.id.titleText);
		listType = ScreenUtils.getScreenWidth(this);
		contacts = new ArrayList<FlaggedTextBean>(); // 联系人集合
		// The adapter and the activity share this one list, so loadContacts fills it in place and
		// then notifies the adapter.
		adapter = new ContactAdapter(contacts);
		contactListView.setAdapter(adapter);

		loadContacts();

		sidebar.setOnLetterChangeListener(new Sidebar.LetterChangeListener() {

			@Override
			public void onLetterChanged(String letter) {
				// Every flagged row with the matching letter calls setSelection, so the last match
				// wins.
				for (int i = 0; i < contacts.size(); i++) {
					if (contacts.get(i).getFlag()) {
						if (contacts.get(i).getThirdText().equals(letter)) {
							contactListView.setSelection(i);
						}
					}
				}
			}
		});
		updateTitle();
	}
	public void updateTitle(){
		// A missing extra defaults to 0, the blacklist title. Values outside 0-3 leave the title
		// from the layout.
		contactType = this.getIntent().getIntExtra("PRIVATE_PUT_CONTACT_TYPE",
				0);
		switch (contactType) {
		case 0:
			titleText.setText("我的黑名单");
			break;
		case 1:
			titleText.setText("社交圈对其保密");
			break;
		case 2:
			titleText.setText("被我屏蔽社交圈的");
			break;
		case 3:
			titleText.setText("被我关闭关系线的");
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("DefaultLocale")
	public void loadContacts() {

		ArrayList<String> strings = new ArrayList<String>();
		strings.add("yy");
		strings.add("德语");
		strings.add("西班牙语");
		strings.add("汉语");
		strings.add("英语");
		strings.add("韩语");
		strings.add("蒙古语");
		strings.add("zz");
		strings.add("白俄罗斯语");
		strings.add("俄罗斯语");
		strings.add("意大利语");
		strings.add("澳大利亚余");
		strings.add("中文");
		strings.add("123456");
		strings.add("er323");
		strings.add("ABCD");
		strings.add("印度语");
		strings.add("yingwen");
		strings.add("hanyu");
		strings.add("12zhongwen");
		strings.add("#ersdsad");
		strings.add("1jaing");
		// Sorting first is what lets each row compare its initial with the row before it to decide
		// on a header.
		Collections.sort(strings, new PinyinComparator());
		boolean firstflag = false;
		for (int i = 0; i < strings.size(); i++) {
			FlaggedTextBean element = new FlaggedTextBean();
			String temp2 = PinyinComparator.toPinyin(strings.get(i)).substring(
					0, 1).toUpperCase();
			String temp = strings.get(i).substring(0, 1).toUpperCase();
			// A row gets a letter when either its pinyin or its raw first character is A-Z, but
			// the letter stored is always the pinyin initial.
			if (temp2.matches("[A-Z]") || temp.matches("[A-Z]")) {
				element.setThirdText(temp2);
				if (i == 0) {
					// 第一个下标
					element.setFlag(true);
				} else {
					String char1 = PinyinComparator
							.toPinyin(strings.get(i - 1)).substring(0, 1)
							.toUpperCase();
					String char2 = PinyinComparator.toPinyin(strings.get(i))
							.substring(0, 1).toUpperCase();
					// A header starts where the initial rises. With H before Y, "Y".compareTo("H")
					// > 0, so the flag is set; a second Y gives 0 and no header.
					if (char2.compareTo(char1) > 0) {
						element.setFlag(true);
					} else {
						element.setFlag(false);
					}
				}
			} else {
				// Among rows without a letter, only the first gets the # header; later ones get
				// neither a flag nor a letter here.
				if (!firstflag) {
					element.setThirdText("#");
					element.setFlag(true);
					firstflag = true;
				}
			}

			element.setSecondText(PinyinComparator.toPinyin(strings.get(i)));
			element.setFirstText(strings.get(i));
			contacts.add(element);
		}

		// Needed because the rows were added after the adapter was attached.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 联系人适配器
	 */

	public class ContactAdapter extends BaseAdapter {

		ArrayList<FlaggedTextBean> contacts;

		public ContactAdapter(ArrayList<FlaggedTextBean> contacts) {
			this.contacts = contacts;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(SettingContactActivity.this);
			// Each call inflates a new row and ignores convertView, so a hidden header cannot
			// carry over from one row to another.
			View view = inflater.inflate(R.layout.setting_contact_item_layout,
					null);
			LinearLayout letterLayout = (LinearLayout) view
					.findViewById(R.id.letterLinearLayout);
			TextView letterTextView = (TextView) view
					.findViewById(R.id.letterText);

			TextView nameTextView = (TextView) view
					.findViewById(R.id.userNameText);

			// Flagged rows show their letter header; other rows hide the whole header layout.
			if (contacts.get(position).getFlag()) {
				letterTextView.setText(contacts.get(position).getThirdText());
			} else {
				letterLayout.setVisibility(View.GONE);
			}
			nameTextView.setText(contacts.get(position).getFirstText());
			return view;
		}
	}
}
