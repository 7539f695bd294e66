/*
 * Shows the session user's profile as seven collapsible groups in a ScrollListView. On creation
 * the activity reads the user from the application, inflates one parent layout per group and one
 * gallery child view for each of the first five groups, then hands both lists to
 * ServiceListAdapter. The adapter builds each group header in createItemView, choosing a title or
 * its own layout by position, and each group's content in createHeaderView. Group 6 shows a QR
 * bitmap built from the user's phone number beside the user's head picture, and click listeners
 * open other activities or show and hide sub-sections.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.adapter.AdapterDelegate;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.qrcode.QrCodeUtil;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人信息
 *
 */
public class PersonInfoActivity extends BaseActivity {
	private ScrollListView listView;

	/**
	 * Set in hideStateView and read when group 6 is drawn for the QR code and head picture, so it
	 * must be loaded before the adapter is installed.
	 */
	private UserBean userInfo;

	/**
	 * One inflated layout per group; the adapter reads only this list's size, which gives the
	 * seven groups.
	 */
	private List<LinearLayout> parentViews = new ArrayList<LinearLayout>();
	/**
	 * Child views per group, index-aligned with parentViews: entries 0–4 hold one gallery view
	 * each and entries 5 and 6 are empty.
	 */
	private List<ArrayList<View>> childViews = new ArrayList<ArrayList<View>>();

	/** 空点击监听 */
	public class NoopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity_layout);

		listView = (ScrollListView) findViewById(R.id.general_scroll_list);

		// Must run after listView is found, since it ends by calling setAdapter on it.
		hideStateView();

	}

	/**
	 * Despite its name it hides nothing: it loads the session user, fills parentViews and
	 * childViews for seven groups and installs the adapter. Each call appends seven entries to
	 * both lists, because neither is cleared first.
	 */
	public void hideStateView() {
		ILampApplication app = (ILampApplication) this.getApplication();

		userInfo = app.getUserSession();

		for (int i = 0; i < 7; i++) {
			LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.general_parent_view_layout, null);

			parentViews.add(parentLayout);

			ArrayList<View> arrayList = new ArrayList<View>();
			// The inner loop runs once, so a group gets at most one child; the i < 5 test leaves
			// groups 5 and 6 with empty lists even though a gallery view is inflated for them too.
			for (int j = 0; j < 1; j++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.general_gallery_layout, null);
				if (i < 5) {
					arrayList.add(view);
				}
			}
			childViews.add(arrayList);

		}
		listView.setAdapter(new ServiceListAdapter(parentViews, childViews));

	}

	/**
	 * Builds the group 6 QR bitmap from a fixed prefix plus the user's phone number; if encoding
	 * throws WriterException it returns null, which setImageBitmap takes as no image.
	 */
	public Bitmap enableEmptyStateClick() {
		Bitmap qrcode = null;
		try {
			// getDimension gives px600 in pixels as a float; the cast truncates it to whole pixels
			// for the size argument.
			int strLen = (int) getResources().getDimension(R.dimen.px600);

			qrcode = QrCodeUtil.createQrCode(
					"https://qr.example/app/3.0?U=" + userInfo.getUserPhone(), strLen);

		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}
		return qrcode;
	}

	/**
	 * Feeds ScrollListView: the group count comes from parentViews, the child count from
	 * childViews, group headers from createItemView and group content from createHeaderView.
	 */
	public class ServiceListAdapter extends AdapterDelegate {
		List<LinearLayout> parentViews;
		List<ArrayList<View>> childViews;

		public ServiceListAdapter(List<LinearLayout> parentViews, List<ArrayList<View>> childViews) {
			this.parentViews = parentViews;
			this.childViews = childViews;

		}

		@Override
		public int getItemSpan(int headerPositon) {
			// Group count; with the lists built in hideStateView this is 7.
			return parentViews.size();
		}

		@Override
		public int getRowSpan(int headerPositon, int childPositon) {
			// Child count for a group: 1 for groups 0–4 and 0 for groups 5 and 6. The child
			// position argument is ignored.
			return childViews.get(headerPositon).size();
		}

		@Override
		public View createItemView(Context context, int headerPosition, View convertView,
				boolean isExpend) {
			LayoutInflater layoutInflater = LayoutInflater.from(PersonInfoActivity.this);
			// Re-inflates when there is nothing to reuse or the recycled view has no parent_title,
			// so the lookups below find their views for groups 0–3.
			if (convertView == null || convertView.findViewById(R.id.parent_title) == null) {
				convertView = layoutInflater
						.inflate(R.layout.general_parent_view_layout, null);
			}

			TextView parentTitle = (TextView) convertView.findViewById(R.id.parent_title);
			ImageView ilampDownArrow = (ImageView) convertView.findViewById(R.id.ilamp_down_arrow);
			LinearLayout parentView = (LinearLayout) convertView.findViewById(R.id.parentView);
			LinearLayout divderBar = (LinearLayout) convertView.findViewById(R.id.divider_bar);
			// Reset to visible on every call because a reused view may still carry GONE from group
			// 2 or 3.
			divderBar.setVisibility(View.VISIBLE);
			switch (headerPosition) {
			case 0:
				parentTitle.setText("万能窗个人选项");
				break;
			case 1:
				parentTitle.setText("个人技能");
				break;
			case 2:
				parentTitle.setText("生活爱好");
				divderBar.setVisibility(View.GONE);
				break;
			case 3:
				parentTitle.setText("行业职业");
				divderBar.setVisibility(View.GONE);
				break;

			case 4:
				// Group 4 always inflates its own layout instead of reusing convertView;
				// parentTitle is re-pointed to that layout's title so the listener and colouring
				// act on the returned view.
				convertView = (LinearLayout) layoutInflater.inflate(
						R.layout.person_authentical_item_layout, null);
				parentTitle = (TextView) convertView.findViewById(R.id.title);
				parentTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonInfoActivity.this,
								CertifiedActivity.class);
						startActivity(intent);

					}
				});
				break;

			case 5:
				LinearLayout layout;
				convertView = layoutInflater.inflate(R.layout.person_authentical_item_layout,
						null);
				// Same layout as group 4, with the person_news_message section made visible and
				// its own title and target activity.
				layout = (LinearLayout) convertView.findViewById(R.id.person_news_message);
				layout.setVisibility(View.VISIBLE);

				parentTitle = (TextView) convertView.findViewById(R.id.title);
				parentTitle.setText("朋友对我的印象");
				parentTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonInfoActivity.this,
								FriendsImgineActivity.class);
						startActivity(intent);
					}
				});
				break;
			case 6:
				ImageView imageView, userpic;
				convertView = layoutInflater.inflate(
						R.layout.person_qcode_item_layout, null);

				imageView = (ImageView) convertView.findViewById(R.id.qcodeImageView);
				userpic = (ImageView) convertView.findViewById(R.id.user_head_portrait);

				// The QR code is encoded again on every createItemView call for this group, that
				// is, each time the row is redrawn.
				Bitmap code = enableEmptyStateClick();
				imageView.setImageBitmap(code);

				PictureUtils.loadImageFixed(userInfo.getHeadPic(), userpic);

				break;
			}

			// Expanded groups get the up arrow, a #9197a3 background and white title; collapsed
			// ones get the down arrow, a white background and black title.
			if (isExpend) {
				ilampDownArrow.setImageResource(R.drawable.ilamp_up_arrow);
				parentView.setBackgroundColor(Color.parseColor("#9197a3"));
				parentTitle.setTextColor(Color.parseColor("#ffffff"));
			} else {
				ilampDownArrow.setImageResource(R.drawable.ilamp_down_arrow);
				parentView.setBackgroundColor(Color.parseColor("#ffffff"));
				parentTitle.setTextColor(Color.parseColor("#000000"));
				// Collapsed group 4 gets a right arrow set as background at a fixed 22 by 18
				// pixels; the cast assumes the arrow's parent is a RelativeLayout.
				if (headerPosition == 4) {
					RelativeLayout.LayoutParams params;
					params = (RelativeLayout.LayoutParams) ilampDownArrow.getLayoutParams();
					params.width = 22;
					params.height = 18;

					ilampDownArrow.setLayoutParams(params);
					ilampDownArrow.setBackgroundResource(R.drawable.ilamp_right_arrow);
				}
			}

			return convertView;
		}

		/**
		 * Builds a group's content. Groups 0–3 inflate their layout only when no view is offered
		 * for reuse, so listeners are attached once per inflated view; group 4 returns its
		 * prebuilt gallery view, and for groups 5 and 6 convertView is returned unchanged.
		 */
		@Override
		public View createHeaderView(Context context, int headerPosition, int childPosition,
				View convertView) {
			LayoutInflater layoutInflater = LayoutInflater.from(PersonInfoActivity.this);
			ToggleButton workToggle;
			LinearLayout techServiceLayout, techServiceInfoLayout, goodServiceLayout, goodServiceInfoLayout, infoServiceLayout, infoServiceInfoLayout, otherServiceLayout, otherServiceInfoLayout;

			switch (headerPosition) {
			case 0:
				if (convertView == null) {
					convertView = (LinearLayout) layoutInflater.inflate(
							R.layout.person_child_item_layout, null);

					techServiceLayout = (LinearLayout) convertView.findViewById(R.id.tech_service);
					techServiceInfoLayout = (LinearLayout) convertView
							.findViewById(R.id.tech_service_child);
					// Each service row shows or hides its matching child section when tapped.
					techServiceLayout.setOnClickListener(new ToggleVisibilityListener(
							techServiceInfoLayout));

					goodServiceLayout = (LinearLayout) convertView.findViewById(R.id.good_service);
					goodServiceInfoLayout = (LinearLayout) convertView
							.findViewById(R.id.good_service_child);
					goodServiceLayout.setOnClickListener(new ToggleVisibilityListener(
							goodServiceInfoLayout));

					infoServiceLayout = (LinearLayout) convertView.findViewById(R.id.info_service);
					infoServiceInfoLayout = (LinearLayout) convertView
							.findViewById(R.id.info_service_child);
					infoServiceLayout.setOnClickListener(new ToggleVisibilityListener(
							infoServiceInfoLayout));

					otherServiceLayout = (LinearLayout) convertView.findViewById(R.id.other_service);
					otherServiceInfoLayout = (LinearLayout) convertView
							.findViewById(R.id.other_service_child);
					otherServiceLayout.setOnClickListener(new ToggleVisibilityListener(
							otherServiceInfoLayout));
				}
				break;
			case 1:
				if (convertView == null) {
					convertView = (LinearLayout) layoutInflater.inflate(
							R.layout.person_able_item_layout, null);
				}
				break;
			case 2:
				if (convertView == null) {
					convertView = (LinearLayout) layoutInflater.inflate(
							R.layout.person_like_item_layout, null);

				}
				break;
			case 3:
				if (convertView == null) {

					convertView = (LinearLayout) layoutInflater.inflate(
							R.layout.person_work_item_layout, null);

					workToggle = (ToggleButton) convertView.findViewById(R.id.workToggleButton);
					Button cancle = (Button) convertView.findViewById(R.id.cancleButton);
					Button confrim = (Button) convertView.findViewById(R.id.confrimButton);

					// These listeners do nothing, so tapping the buttons or the toggle changes no
					// state beyond the toggle's own checked flag.
					cancle.setOnClickListener(new NoopClickListener());
					confrim.setOnClickListener(new NoopClickListener());

					workToggle
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {

								}
							});

				}
				break;
			case 4:
				if (convertView == null) {
					// The child list for group 4 has one element, so only child position 0 is
					// valid here.
					convertView = childViews.get(headerPosition).get(childPosition);
				}
				break;
			}
			return convertView;
		}
	}

	/**
	 * Flips the container between VISIBLE and GONE on each click; an INVISIBLE container is left
	 * as it is.
	 */
	public class ToggleVisibilityListener implements View.OnClickListener {
		LinearLayout container;

		public ToggleVisibilityListener(LinearLayout container) {
			this.container = container;
		}

		@Override
		public void onClick(View v) {
			if (container.getVisibility() == View.VISIBLE) {
				container.setVisibility(View.GONE);
			} else if (container.getVisibility() == View.GONE) {
				container.setVisibility(View.VISIBLE);
			}

		}

	}

}
