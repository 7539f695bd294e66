/*
 * Group home screen built as a four-row expandable list. Row 0 is a header holding the user's
 * portrait and nickname, a group menu that opens a popup, and an endlessly paging banner. Rows 1
 * to 3 are section titles that each own one child row. initGroups builds the parent and child
 * lists, reads the session user and sets the adapter, whose createItemView calls createHeadView
 * for row 0. While the activity is started, a background scheduler posts every five seconds to a
 * main-thread Handler that advances the banner, and HeadPageChangeListener keeps pageIndex and the
 * dots in step.
 */
package com.elvitro.ilamp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.adapter.AdapterDelegate;
import com.elvitro.ilamp.ui.adapter.BannerPagerAdapter;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.utils.ScreenUtils;
import com.elvitro.ilamp.ui.widget.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi") public class GroupHomeActivity extends Activity {
	/** 属性 */
	private ImageView launchImage;
	private LinearLayout groupLayout;
	private ScrollListView groupListView;
	private UserBean user;

	/** 轮播部分Gallery的属性 */
	private ViewPager headViewPager;
	private List<View> headViews;
	private List<View> dotViews;
	private int[] headImageIds;
	/**
	 * Current banner page. It starts at the same large value the pager is first set to, and
	 * onPageSelected overwrites it on every page change.
	 */
	private int pageIndex = 1073741824;
	/** 用于滚动 */
	private ScheduledExecutorService scheduler;

	/**
	 * One parent view per list row, filled by initGroups. childViews holds the matching child
	 * lists at the same index.
	 */
	private List<LinearLayout> parentViews = new ArrayList<LinearLayout>();
	private List<ArrayList<View>> childViews = new ArrayList<ArrayList<View>>();
	/**
	 * Created on the first group-menu click and reused afterwards.
	 */
	private PopupWindow popupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_home_activity_layout);
		groupListView = (ScrollListView) findViewById(R.id.group_scroll_list);
		launchImage = (ImageView) findViewById(R.id.groupLaunchImage);
		launchImage.setOnClickListener(new GroupClickListener());
		initGroups(this);
	}

	public void initGroups(final Context context) {
		// Four rows are built. Row 0 gets an empty child list, so it has no child rows, while rows
		// 1 to 3 each get one child view.
		for (int i = 0; i < 4; i++) {
			LinearLayout parentView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.general_parent_view_layout, null);

			parentViews.add(parentView);

			ArrayList<View> listView = new ArrayList<View>();

			for (int j = 0; j < 1; j++) {

				View child1 = LayoutInflater.from(this).inflate(
						R.layout.general_gallery_layout, null);
				if (i != 0) {
					listView.add(child1);
				}
			}

			childViews.add(listView);

		}
		// user must be set before the adapter, because drawing row 0 calls createHeadView, which
		// reads the user's portrait and nickname.
		user = ((ILampApplication) getApplication()).getUserSession();
		groupListView.setAdapter(new GroupExpandAdapter(parentViews,
				childViews));
	}

	/**
	 * Builds the row 0 header: five banner images, all the same drawable, paired with five dot
	 * views and a new BannerPagerAdapter.
	 */
	public View createHeadView() {
		View mUpView = LayoutInflater.from(this)
				.inflate(R.layout.group_home_head_layout, null);
		groupLayout = (LinearLayout) mUpView
				.findViewById(R.id.groupLinearLayout);
		groupLayout.setOnClickListener(new GroupClickListener());
		/** 实例化控件 */
		ImageView userHeadView = (ImageView) mUpView
				.findViewById(R.id.userHeadView);
		TextView userNameText = (TextView) mUpView
				.findViewById(R.id.userNameText);
		headViewPager = (ViewPager) mUpView
				.findViewById(R.id.home_headview_pager);
		dotViews = new ArrayList<View>();
		dotViews.add(mUpView.findViewById(R.id.head_dot0));
		dotViews.add(mUpView.findViewById(R.id.head_dot1));
		dotViews.add(mUpView.findViewById(R.id.head_dot2));
		dotViews.add(mUpView.findViewById(R.id.head_dot3));
		dotViews.add(mUpView.findViewById(R.id.head_dot4));

		/** Gallery部分填充界面 */
		headImageIds = new int[] { R.drawable.icon_top_big,
				R.drawable.icon_top_big, R.drawable.icon_top_big,
				R.drawable.icon_top_big, R.drawable.icon_top_big };

		headViews = new ArrayList<View>();

		for (int i = 0; i < headImageIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(headImageIds[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			headViews.add(imageView);
		}
		headViewPager.setAdapter(new BannerPagerAdapter(this, headViews));
		// The listener maps a page to a dot by (page + 1) % 5. For the starting page 1073741824
		// that gives 1073741825 % 5 = 0, so the initial item pairs with the first dot.
		headViewPager.setOnPageChangeListener(new HeadPageChangeListener());
		headViewPager.setCurrentItem(1073741824);// 设置ViewPager的默认项为一个很大的值，这样子开始就能往左滑动

		ImageLoader.getInstance().displayImage(user.getHeadPic(), userHeadView);
		userNameText.setText(user.getNickname());

		return mUpView;
	}

	public class GroupClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Intent intent = null;
			// The launch image opens GroupLaunchActivity, and the group menu in the header drops a
			// popup below itself.
			switch (v.getId()) {
			case R.id.groupLaunchImage:
				intent = new Intent(GroupHomeActivity.this,
						GroupLaunchActivity.class);
				startActivity(intent);
				break;

			case R.id.groupLinearLayout:
				View popupWindowLayout = LayoutInflater.from(
						GroupHomeActivity.this).inflate(
						R.layout.group_popup_layout, null);
				int[] location = new int[2];
				groupLayout.getLocationInWindow(location);
				TextView tv1 = (TextView) popupWindowLayout
						.findViewById(R.id.careText);
				TextView tv2 = (TextView) popupWindowLayout
						.findViewById(R.id.launchText);
				// The popup is built only on the first click. Focusable false, outside touch
				// enabled and a background drawable let a tap outside dismiss it.
				if (popupWindow == null) {
					popupWindow = new PopupWindow(popupWindowLayout,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					popupWindow.setFocusable(false);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
				}
				// A click while the popup is already showing does nothing here.
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(groupLayout);

					int screenWidth = ScreenUtils.getScreenWidth(GroupHomeActivity.this);
					Log.e("this", "width:" + (screenWidth - groupLayout.getWidth()));
					popupWindow.update();
				}
				break;

			default:
				break;
			}
		}

	}

	@SuppressWarnings("unchecked")
	public class GroupExpandAdapter extends AdapterDelegate {

		List<LinearLayout> parentData;
		List<ArrayList<View>> childData;

		public GroupExpandAdapter(List<LinearLayout> parents,
				List<ArrayList<View>> children) {
			// Stores the lists by reference, so they are the same lists initGroups filled.
			this.parentData = parents;
			this.childData = children;
		}

		/**
		 * Returns the number of parent rows, four, whatever the position passed.
		 */
		@Override
		public int getItemSpan(int parentPosition) {
			return parentData.size();
		}

		/**
		 * Child count for one row: zero for row 0 and one for rows 1 to 3, as initGroups built
		 * them.
		 */
		@Override
		public int getRowSpan(int parentPosition, int childPosition) {
			return childData.get(parentPosition).size();
		}

		/**
		 * Reuses convertView when one is given, otherwise inflates the parent layout. It then sets
		 * the title and divider visibility for each row and styles the row by its expanded state.
		 */
		@Override
		public View createItemView(Context context, int parentPosition,
				View convertView, boolean isExpand) {
			LayoutInflater inflater = LayoutInflater
					.from(GroupHomeActivity.this);
			if (convertView == null) {
				convertView = (LinearLayout) inflater.inflate(
						R.layout.group_parent_view_layout, null);
			}

			TextView text = (TextView) convertView
					.findViewById(R.id.parent_title);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.ilamp_down_arrow);
			LinearLayout parentView = (LinearLayout) convertView
					.findViewById(R.id.parentView);
			LinearLayout dividerBar1 = (LinearLayout) convertView
					.findViewById(R.id.dividerbar1);
			final LinearLayout dividerBar2 = (LinearLayout) convertView
					.findViewById(R.id.dividerbar2);

			switch (parentPosition) {
			case 0:
				// Row 0 swaps in a newly built header from createHeadView in place of the parent
				// layout.
				convertView = createHeadView();
				break;
			case 1:
				dividerBar1.setVisibility(View.GONE);
				dividerBar2.setVisibility(View.GONE);
				text.setText("阿拉技能");
				break;
			case 2:
				text.setText("阿拉商品");
				dividerBar2.setVisibility(View.GONE);
				break;
			case 3:
				text.setText("阿拉资讯");
				dividerBar2.setVisibility(View.VISIBLE);
				break;
			}

			// Expanded rows get an up arrow, a gray background, white text and no lower divider.
			// Collapsed rows get a down arrow and a white background, and only row 3 keeps its
			// lower divider.
			if (isExpand) {
				img.setBackgroundResource(R.drawable.ilamp_up_arrow);
				parentView.setBackgroundColor(Color.parseColor("#9197a3"));// 设置灰色
				text.setTextColor(Color.parseColor("#ffffff"));
				dividerBar2.setVisibility(View.GONE);
			} else {
				img.setBackgroundResource(R.drawable.ilamp_down_arrow);
				parentView.setBackgroundColor(Color.parseColor("#ffffff"));
				text.setTextColor(Color.parseColor("#535a6a"));
				if (parentPosition == 3) {
					dividerBar2.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

		/**
		 * Child row view for each section. Rows 1, 2 and 3 inflate their own item layouts when no
		 * view is recycled; any other row gets convertView back unchanged, which may be null.
		 */
		@Override
		public View createHeaderView(Context context, int parentPosition,
				int childPosition, View convertView) {
			LayoutInflater inflater = LayoutInflater
					.from(GroupHomeActivity.this);
			switch (parentPosition) {
			/** 各自加载item而已 */
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.group_able_item_layout, null);
				}
				break;
			case 2:
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.group_good_item_layout, null);
				}
				break;
			case 3:
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.group_info_item_layout, null);
				}
				break;
			}
			return convertView;
		}
	}

	/** 用于滚动gallery */
	public class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			// Runs on the scheduler thread, so it only sends an empty message. The ViewPager
			// itself is moved by the Handler on the main thread.
			handler.obtainMessage().sendToTarget();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			headViewPager.setCurrentItem(++pageIndex, true);
		};
	};

	public class HeadPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index into dotViews of the highlighted dot, starting at 0.
		 */
		int currentDot = 0;

		@Override
		public void onPageSelected(int arg0) {
			// Storing the selected page lets automatic scrolling continue from a page the user
			// swiped to. The previous dot is reset before the new one is highlighted.
			pageIndex = arg0;
			int lastDot = currentDot;
			currentDot = (arg0 + 1) % headImageIds.length;

			dotViews.get(lastDot).setBackgroundResource(
					R.drawable.group_dot_normal);
			dotViews.get(currentDot).setBackgroundResource(
					R.drawable.group_dot_foucsed);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1,
				int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onStart() {
		// A new executor is created on every start. Its first tick comes after five seconds, and
		// each later tick five seconds after the previous run ends.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleWithFixedDelay(new AutoScrollTask(), 5, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Shutdown stops further ticks while the activity is not visible, and onStart creates a
		// new executor.
		scheduler.shutdown();
		super.onStop();
	}
}
