/*
 * Hosts five relationship tabs, numbered 1 to 5, and shows one fragment at a time in
 * R.id.main_fragment. Each fragment is created on first selection and tagged with its class name,
 * so onCreate can find it again when the activity is recreated. showPage grays every tab, hides
 * all existing fragments, shows or adds the chosen one, highlights its tab and saves its number to
 * preferences. The starting tab comes from the "show_fragment" extra or from the saved number. A
 * broadcast receiver, registered during setup and unregistered in onDestroy, turns on the
 * new-relationship red dot unless tab 2 is showing.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.friends.AddFriendFragment;
import com.elvitro.ilamp.ui.relationship.friends.AllFriendFragment;
import com.elvitro.ilamp.ui.relationship.friends.GroupListFragment;
import com.elvitro.ilamp.ui.relationship.friends.NewRelationshipFragment;
import com.elvitro.ilamp.ui.relationship.friends.RelationshipTabsFragment;

/**
 * 关系网 下的 一级菜单
 */
public class RelationshipMainActivity extends BaseActivity {

	private RelativeLayout friendLayout;//好友
	private RelativeLayout newRelationshipLayout;//新关系
	private RelativeLayout smallWorldLayout;//小世界
	private RelativeLayout relationshipLinearLayout;//关系线
	private RelativeLayout addFriendLayout;//添加好友

	private ImageView friendImage;
	private ImageView newRelationshipImage;
	private ImageView smallWorldImage;
	private ImageView relationshipLinearImage;
	private ImageView addFriendImage;

	private TextView friendText;//好友
	private TextView newRelationshipText;//新关系
	private TextView smallWorldText;//小世界
	private TextView relationshipLinearText;//关系线
	private TextView addFriendText;//添加好友

	private Context context;//上下文
	private AllFriendFragment friendFragment;//总好友界面
	private NewRelationshipFragment newRelationshipFragment;//新关系
	private GroupListFragment smallWorldFragment;//小世界
	private RelationshipTabsFragment relationshipLinearFragment;//关系线
	private AddFriendFragment addFriendFragment;//添加好友

	/**
	 * Holds the visible tab, 1 to 5; the receiver reads it to decide whether to show the red dot.
	 */
	private int currentTab = 1;//默认当前页面 总好友

	private FriendDao helper;

	/**
	 * Holds the one-shot initialized flag that decides whether the red dot starts visible.
	 */
	private ILampApplication app;
	/**
	 * Kept so onDestroy can unregister the same instance that hideStateView registered.
	 */
	private NewRelationshipReceiver receiver;

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relationship_main_layout);
		// Pages restored with the activity are found again by their tags instead of added twice.
		friendFragment = (AllFriendFragment) getFragmentManager().findFragmentByTag(AllFriendFragment.class.getName());
		newRelationshipFragment = (NewRelationshipFragment) getFragmentManager().findFragmentByTag(NewRelationshipFragment.class.getName());
		smallWorldFragment = (GroupListFragment) getFragmentManager().findFragmentByTag(GroupListFragment.class.getName());
		relationshipLinearFragment = (RelationshipTabsFragment) getFragmentManager().findFragmentByTag(RelationshipTabsFragment.class.getName());
		addFriendFragment = (AddFriendFragment) getFragmentManager().findFragmentByTag(AddFriendFragment.class.getName());
		context = this;
		hideStateView();// 视图初始化
		enableEmptyStateClick();// 绑定监听器 到视图上
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("onActivityResult");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// hideStateView registers the receiver during every onCreate, so there is always a
		// registration to undo here.
		unregisterReceiver(receiver);
	}
	
	/**
	 * Public entry for switching tabs, with the same effects as a tap, including saving the tab
	 * number.
	 */
	public void selectPage(int tab) {
		showPage(tab);
	}

	/**
	 * 加载界面
	 */
	private void hideStateView() {

		app = (ILampApplication) getApplication();
		helper = new FriendDao(context);

		friendLayout = (RelativeLayout) findViewById(R.id.friend_relativeLayout);
		newRelationshipLayout = (RelativeLayout) findViewById(R.id.new_relationship_relativeLayout);
		smallWorldLayout = (RelativeLayout) findViewById(R.id.small_world_relativeLayout);
		relationshipLinearLayout = (RelativeLayout) findViewById(R.id.relationship_linear_relativeLayout);
		addFriendLayout = (RelativeLayout) findViewById(R.id.add_friend_relativeLayout);

		friendImage = (ImageView) findViewById(R.id.friend_imageView);
		newRelationshipImage = (ImageView) findViewById(R.id.new_relationship_imageView);
		smallWorldImage = (ImageView) findViewById(R.id.small_world_imageView);
		relationshipLinearImage = (ImageView) findViewById(R.id.relationship_linear_iamgeView);
		addFriendImage = (ImageView) findViewById(R.id.add_friend_imageView);

		friendText = (TextView) findViewById(R.id.friend_textView);
		newRelationshipText = (TextView) findViewById(R.id.new_relationship_textView);
		smallWorldText = (TextView) findViewById(R.id.small_world_textView);
		relationshipLinearText = (TextView) findViewById(R.id.relationship_linear_textView);
		addFriendText = (TextView) findViewById(R.id.add_friend_textView);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// A nonzero "show_fragment" names the tab to open; without it the saved page index is
		// restored.
		int fragment = 0;
		if (b != null) {
			// For example, an extra of 3 opens tab 3, while 0 or a missing key falls through to
			// the saved number.
			currentTab = fragment = b.getInt("show_fragment", 0);
		}
		if (fragment == 0) {
			currentTab = PreferenceStore.getInt("RELATIONSHIP_PAGE_INDEX");
		}
		// A stored or passed 0 becomes tab 1, so a page is always selected at start.
		currentTab = (currentTab == 0) ? 1 : currentTab;// 总好友 tab
		// showPage also writes this tab back to preferences, so the next launch without an extra
		// reopens it.
		showPage(currentTab);
		// 监听新关系广播
		IntentFilter filter = new IntentFilter();
		// Only broadcasts sent with this action reach NewRelationshipReceiver.
		filter.addAction("com.ilamp.app.relationship.RelationshipMainActivity");
		receiver = new NewRelationshipReceiver();
		registerReceiver(receiver, filter);
		// The dot shows only when the flag is set and tab 2 is not open. The flag is cleared
		// either way, so a later recreate starts with the dot hidden until a broadcast arrives.
		if (app.getInitialized()) {// 关系 红点
			findViewById(R.id.isNewRelationship).setVisibility(currentTab != 2 ? View.VISIBLE : View.GONE);
			app.setInitialized(false);
		} else {
			findViewById(R.id.isNewRelationship).setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定监听
	 */
	private void enableEmptyStateClick() {
		TabClickListener tabClickListener = new TabClickListener();
		friendLayout.setOnClickListener(tabClickListener);// 总好友
		newRelationshipLayout.setOnClickListener(tabClickListener);// 新关系
		smallWorldLayout.setOnClickListener(tabClickListener);// 小世界
		relationshipLinearLayout.setOnClickListener(tabClickListener);// 关系线
		addFriendLayout.setOnClickListener(tabClickListener);// 添加好友
	}

	/**
	 * 更新tab页视图
	 */
	private void enableStateClick() {
		// Grays every icon and label so that showPage only has to color the chosen one; calling
		// this first keeps at most one tab highlighted.
		friendImage.setBackgroundResource(R.drawable.haoyou_huise);
		newRelationshipImage.setBackgroundResource(R.drawable.xinguanxi_huise60x);
		smallWorldImage.setBackgroundResource(R.drawable.xiaoshijie_huise120x);
		relationshipLinearImage.setBackgroundResource(R.drawable.guanxixian_huise60x);
		addFriendImage.setBackgroundResource(R.drawable.tianjiahaoyou_huise60x);
		friendText.setTextColor(getResources().getColor(R.color.gray_9197a3));
		newRelationshipText.setTextColor(getResources().getColor(R.color.gray_9197a3));
		smallWorldText.setTextColor(getResources().getColor(R.color.gray_9197a3));
		relationshipLinearText.setTextColor(getResources().getColor(R.color.gray_9197a3));
		addFriendText.setTextColor(getResources().getColor(R.color.gray_9197a3));

	}

	/**
	 * 隐藏当前页面的 Fragment
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip pages never opened. After this every existing page is hidden, so
		// showPage leaves at most one visible.
		if (friendFragment != null) {
			transaction.hide(friendFragment);
		}
		if (newRelationshipFragment != null) {
			transaction.hide(newRelationshipFragment);
		}
		if (smallWorldFragment != null) {
			transaction.hide(smallWorldFragment);
		}
		if (relationshipLinearFragment != null) {
			transaction.hide(relationshipLinearFragment);
		}
		if (addFriendFragment != null) {
			transaction.hide(addFriendFragment);
		}
	}

	/**
	 * 关系网tab 标签的 点击监听
	 *
	 */
	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Each tab id maps to the number that showPage and the saved preference use.
			switch (view.getId()) {
			case R.id.friend_relativeLayout:// 总好友
				showPage(1);
				break;
			case R.id.new_relationship_relativeLayout:// 新关系
				showPage(2);
				break;
			case R.id.small_world_relativeLayout:// 小世界
				showPage(3);
				break;
			case R.id.relationship_linear_relativeLayout:// 关系线
				showPage(4);
				break;
			case R.id.add_friend_relativeLayout:// 添加好友
				showPage(5);
				break;
			}
		}
	}

	/**
	 * 显示当前页面
	 *
	 * @param index
	 *            当前要显示的页面
	 */
	private void showPage(int index) {
		// 获取界面操作对象
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		enableStateClick();// 更新视图
		// 隐藏fragment页面
		hideFragments(transaction);
		// Updated before saving so the receiver and the next launch both see the new tab.
		currentTab = index;
		// 保存当前页
		PreferenceStore.putValue("RELATIONSHIP_PAGE_INDEX",currentTab);
		switch (index) {
		case 1:
			// Added with its class name as tag, which is the tag onCreate searches for after
			// recreation.
			if (friendFragment == null) {
				friendFragment = new AllFriendFragment();
				transaction.add(R.id.main_fragment, friendFragment, friendFragment.getClass().getName());
			} else {
				transaction.show(friendFragment);
			}
			friendImage.setBackgroundResource(R.drawable.haoyou_lanse);
			friendText.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 2:
			// Opening the new-relationship tab clears its red dot.
			findViewById(R.id.isNewRelationship).setVisibility(View.GONE);
			if (newRelationshipFragment == null) {
				newRelationshipFragment = new NewRelationshipFragment();
				transaction.add(R.id.main_fragment, newRelationshipFragment, newRelationshipFragment.getClass().getName());
			} else {
				transaction.show(newRelationshipFragment);
			}
			newRelationshipImage.setBackgroundResource(R.drawable.xinguanxi_lanse60x);
			newRelationshipText.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 3:
			if (smallWorldFragment == null) {
				smallWorldFragment = new GroupListFragment();
				transaction.add(R.id.main_fragment, smallWorldFragment, smallWorldFragment.getClass().getName());
			} else {
				transaction.show(smallWorldFragment);
			}
			smallWorldImage.setBackgroundResource(R.drawable.xiaoshijie_lanse120x);
			smallWorldText.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 4:
			if (relationshipLinearFragment == null) {
				relationshipLinearFragment = new RelationshipTabsFragment();
				transaction.add(R.id.main_fragment, relationshipLinearFragment, relationshipLinearFragment.getClass().getName());
			} else {
				transaction.show(relationshipLinearFragment);
			}
			relationshipLinearImage.setBackgroundResource(R.drawable.guanxixian_lanse60x);
			relationshipLinearText.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 5:
			if (addFriendFragment == null) {
				addFriendFragment = new AddFriendFragment();
				transaction.add(R.id.main_fragment, addFriendFragment, addFriendFragment.getClass().getName());
			} else {
				transaction.show(addFriendFragment);
			}
			addFriendImage.setBackgroundResource(R.drawable.tianjiahaoyou_lanse60x);
			addFriendText.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
		// The hides, shows and adds queued above take effect together here.
		transaction.commit();
	}

	private class NewRelationshipReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Both the extra flag and a tab other than 2 are required; a broadcast without the
			// flag leaves the dot as it is.
			if (intent.getBooleanExtra("isNewRelationship", false) && currentTab != 2) {
				findViewById(R.id.isNewRelationship).setVisibility(View.VISIBLE);
			}
		}
	}

}
