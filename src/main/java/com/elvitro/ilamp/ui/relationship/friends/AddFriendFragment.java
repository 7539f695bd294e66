/*
 * Lets the signed-in user find other users by keyword search or by scanning a QR code, then opens
 * either a friend page or a public profile page for the chosen person. A search starts from the
 * keyboard search action or from the alert row that echoes the typed text. Both paths send the
 * keyword to FriendRequests.searchUsers with this fragment's handler and show a loading dialog.
 * The handler then fills the shared results list, which the adapter reads directly, drops the
 * current user, and marks people already in the local friend store. The typed keyword, the results
 * list and the visibility of the option panel, alert row and list are shared by the text watcher,
 * the click and search paths, the adapter and the handler.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.qrcode.CaptureActivity;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendValidateDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class AddFriendFragment extends Fragment {
	/**
	 * Tags the scanner launch so onActivityResult can tell its reply apart from other results.
	 */
	public static int REQUEST_CODE_SCAN = 313;

	private View rootView;
	private EditText searchEditText;
	private ListView resultListView;
	private LinearLayout addOptionLayout;
	private RelativeLayout addPhoneLayout;
	private RelativeLayout nearbyLayout;
	private RelativeLayout searchAlertLayout;
	private RelativeLayout qrCodeLayout;
	private TextView searchText;

	private FriendDao friendDao;
	/**
	 * Holds the last keyword typed or searched. The adapter reads it for the header and no-result
	 * text.
	 */
	private String searchKeyword = "";
	private UserBean currentUser;

	/**
	 * This is the same list instance the adapter holds, so it is only changed in place (removeAll,
	 * addAll, remove) and followed by notifyDataSetChanged. Assigning a new list here would leave
	 * the adapter showing the old one.
	 */
	private List<ResultsUserBean> results;// 好友
	private FriendSearchAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.relationship_add_friend_layout, container, false);
		// initViews must run first, because setListeners and setupSearch use the views and the
		// adapter it creates.
		initViews();
		setListeners();
		setupSearch();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("onActivityResult");
		//处理扫描结果
		if (requestCode == REQUEST_CODE_SCAN) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				// Only scan text that contains the app's profile-link prefix is accepted.
				// Stripping that prefix leaves the person's phone, so the prefix followed by a
				// phone gives just the phone. Any other text gets an unrecognised-code toast.
				if(result.contains("https://app.vendor.example/app/3.0?U=")) {
					String friendPhone =  result.replace("https://app.vendor.example/app/3.0?U=", "");
					// People already in the local friend store open the friend page, and anyone
					// else opens the public profile page.
					if(friendDao.hasFriend(friendPhone)) {
						Intent friendInfoIntent = new Intent(rootView.getContext(), FriendInfoActivity.class);
						friendInfoIntent.putExtra("FRIEND_PHONE", friendPhone);
						startActivity(friendInfoIntent);
					}
					else {
						Intent searchPersonInfoIntent = new Intent(rootView.getContext(), SocialPersonInfoActivity.class);
						searchPersonInfoIntent.putExtra("USER_PHONE", friendPhone);
						startActivity(searchPersonInfoIntent);
					}
				}
				else {
					Toast.makeText(rootView.getContext(), "无法识别该二维码", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void initViews() {
		// Reads the signed-in user from the application session. The handler and onActionClick use
		// that user's phone.
		currentUser = ((ILampApplication) getActivity().getApplication()).getUserSession();
		friendDao = new FriendDao(getActivity());
		addPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.add_phone_linkman_relativeLayout);
		nearbyLayout = (RelativeLayout) rootView.findViewById(R.id.nearby_relativeLayout);
		resultListView = (ListView) rootView.findViewById(R.id.findFriend_listView);
		searchEditText = (EditText) rootView.findViewById(R.id.search_editText);
		addOptionLayout = (LinearLayout) rootView.findViewById(R.id.add_option_linearLayout);
		searchAlertLayout = (RelativeLayout) rootView.findViewById(R.id.search_alert_relativeLayout);
		searchText = (TextView) rootView.findViewById(R.id.search_text);
		qrCodeLayout = (RelativeLayout) rootView.findViewById(R.id.qr_code_relativeLayout);

		// The list is created before the adapter and passed to it, so the adapter can draw its
		// placeholder row even before any search.
		results = new ArrayList<>();
		adapter = new FriendSearchAdapter(results);
		resultListView.setAdapter(adapter);
	}

	private void setListeners() {
		ClickListener listener = new ClickListener();
		addPhoneLayout.setOnClickListener(listener);
		nearbyLayout.setOnClickListener(listener);
		searchAlertLayout.setOnClickListener(listener);
		qrCodeLayout.setOnClickListener(listener);
		resultListView.setOnItemClickListener(this::onResultItemClick);
	}

	// ============界面监听==============
	final void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The no-result placeholder row is a bare layout without this view, so taps on it find
		// null and do nothing.
		TextView actionTextView = (TextView) view.findViewById(R.id.action_textView);
		if (actionTextView == null) {
			return;
		}
		TextView phoneTextView = (TextView) view.findViewById(R.id.friend_phone);
		// The row's action label, which getView sets from the relationship status, picks the
		// target. The view-friend label opens the friend page, and any other label opens the
		// public profile.
		if (actionTextView.getText().equals("查看好友")) {
			Intent friendInfoIntent = new Intent(getActivity(), FriendInfoActivity.class);
			friendInfoIntent.putExtra("FRIEND_PHONE", phoneTextView.getText().toString());
			startActivity(friendInfoIntent);
		} else {
			Intent searchPersonInfoIntent = new Intent(view.getContext(), SocialPersonInfoActivity.class);
			searchPersonInfoIntent.putExtra("USER_PHONE", phoneTextView.getText().toString());
			startActivity(searchPersonInfoIntent);
		}
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The phone-contact and nearby entries only show a centered not-yet-available
				// toast.
				case R.id.add_phone_linkman_relativeLayout:
				case R.id.nearby_relativeLayout:
					Toast toast = Toast.makeText(rootView.getContext(), "我们正在努力开发中...", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				case R.id.search_alert_relativeLayout:
					// The alert row echoes the typed text, and tapping it searches that text the
					// same way as the keyboard search action. It has no empty-keyword check,
					// because the row is only visible while the field holds text.
					searchKeyword = searchEditText.getText().toString();

					searchText.setText("");
					searchAlertLayout.setVisibility(View.GONE);
					FriendRequests.searchUsers(searchKeyword, null, handler);
					addOptionLayout.setVisibility(View.INVISIBLE);
					resultListView.setVisibility(View.VISIBLE);
					// Until the handler fills the list, the cleared list makes the adapter show
					// its single no-result row beneath the loading dialog.
					results.removeAll(results);
					adapter.notifyDataSetChanged();
					LoadingDialogs.showLoading(rootView.getContext(), "搜索中", false);
					break;
				case R.id.qr_code_relativeLayout:
					Intent openCameraIntent = new Intent(rootView.getContext(), CaptureActivity.class);
					startActivityForResult(openCameraIntent, REQUEST_CODE_SCAN);
					break;
			}
		}
	}
	// ============界面监听==============

	// ============搜索监听==============
	private void setupSearch() {
		searchEditText.setOnEditorActionListener(this::onSearchAction);
		searchEditText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable edit) {
				// Any edit hides the result list, since the results shown belong to the previous
				// keyword.
				searchKeyword = edit.toString();

				resultListView.setVisibility(View.INVISIBLE);
				// Non-empty text shows the alert row echoing it. Emptying the field restores the
				// add options and clears the old results.
				if (edit.length() > 0) {
					searchText.setText(edit);
					searchAlertLayout.setVisibility(View.VISIBLE);
				} else {
					searchText.setText("");
					searchAlertLayout.setVisibility(View.GONE);
					addOptionLayout.setVisibility(View.VISIBLE);
					results.removeAll(results);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	final boolean onSearchAction(final TextView v, final int actionId, final KeyEvent event) {
		boolean handled = false;
		// Only the keyboard search action is consumed. Returning false for other actions leaves
		// them to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchText.setText("");
			searchAlertLayout.setVisibility(View.GONE);
			searchKeyword = searchEditText.getText().toString();
			// An empty keyword sends no request and just returns to the add-option panel.
			if (searchKeyword.length() > 0) {
				addOptionLayout.setVisibility(View.INVISIBLE);
				resultListView.setVisibility(View.VISIBLE);
				results.removeAll(results);
				adapter.notifyDataSetChanged();
				FriendRequests.searchUsers(searchKeyword, null, handler);
				LoadingDialogs.showLoading(rootView.getContext(), "搜索中", false);
			} else {
				addOptionLayout.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.INVISIBLE);
				results.removeAll(results);
				adapter.notifyDataSetChanged();
			}
			handled = true;
		}
		return handled;
	}
	// ============搜索监听==============

	public class FriendSearchAdapter extends BaseAdapter {
		List<ResultsUserBean> items;

		public FriendSearchAdapter(List<ResultsUserBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// When the list is empty, this reports one row so getView can draw the no-result
			// message. For example, 0 results give 1 row and 3 results give 3 rows.
			return items.size() > 0 ? items.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the result entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// 没有结果
			if (items.size() <= 0) {
				// Builds the placeholder row in code with no action_textView, which is what lets
				// onResultItemClick ignore taps on it.
				RelativeLayout noMessageLayout = new RelativeLayout(rootView.getContext());
				view = noMessageLayout;
				noMessageLayout.setGravity(Gravity.CENTER);

				TextView messageTextView = new TextView(rootView.getContext());
				messageTextView.setText("没有到与 \u201c" + searchKeyword + "\u201d 相关的阿拉号或手机号码");
				messageTextView.setTextColor(getResources().getColor(R.color.gray_9197a3));
				messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp26));
				noMessageLayout.addView(messageTextView);
			} else {
				view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.relationship_new_relationship_item_layout, null);

				LinearLayout indexGraphemeLayout = (LinearLayout) view.findViewById(R.id.index_grapheme_linearLayout);
				TextView graphemeText = (TextView) view.findViewById(R.id.index_grapheme);
				RelativeLayout friendInfoLayout = (RelativeLayout) view.findViewById(R.id.friend_info_relativeLayout);
				TextView friendAliasTextView = (TextView) view.findViewById(R.id.friend_alias);
				TextView friendPersonalizedSignatureTextView = (TextView) view.findViewById(R.id.friend_personalized_signature);
				TextView addFriendAction = (TextView) view.findViewById(R.id.action_textView);
				ImageView headPictureView = (ImageView) view.findViewById(R.id.friend_portrait);
				TextView friendPhone = (TextView) view.findViewById(R.id.friend_phone);

				// 设置列表标题
				if (position == 0) {
					graphemeText.setText("搜索到阿拉号或手机号为\"" + searchKeyword + "\"的朋友");
					graphemeText.setTextColor(getResources().getColor(R.color.gray_9197a3));
				} else {
					// Only the first row carries the header text, and the other rows hide it.
					graphemeText.setVisibility(View.GONE);
				}

				// Indexing is valid here because this branch only runs with a non-empty list,
				// where getCount equals the list size.
				ResultsUserBean resultsUserBean = items.get(position);
				// The phone set here is what onResultItemClick reads back from the row.
				friendPhone.setText(resultsUserBean.getUserPhone());

				// 设置头像
				if (resultsUserBean.getHeadPicLve() != null)
					PictureUtils.loadImageFromString(resultsUserBean.getHeadPicLve(), headPictureView);
				else
					PictureUtils.loadImageFromString(resultsUserBean.getHeadPic(), headPictureView);

				friendAliasTextView.setText(resultsUserBean.getUserName());// 将Name设置为别名
				// 设置添加好友按钮
				if (2 == resultsUserBean.getRelationshipStatus()) {
					// Status 2, which the handler sets for anyone in the local friend store, shows
					// the view-friend action, and every other status shows the add-friend action.
					// onActionClick and onResultItemClick both branch on this label text.
					addFriendAction.setText("查看好友");
					addFriendAction.setTextColor(Color.WHITE);
					addFriendAction.setBackgroundResource(R.drawable.contact_blue_radius_shape);
				} else {
					addFriendAction.setText("添加好友");
					addFriendAction.setTextColor(getResources().getColor(R.color.bule_5890ff));
					addFriendAction.setBackgroundResource(R.drawable.contact_semi_radius_shape);
				}
				// 设置个签
				String province = "";
				// Joins province, city and district with spaces and skips nulls. For example, A,
				// null, C gives "A C", and if all three are null the text is cleared.
				if (resultsUserBean.getProvince() != null)
					province = province + resultsUserBean.getProvince();

				if (resultsUserBean.getCity() != null)
					province = province + " " + resultsUserBean.getCity();

				if (resultsUserBean.getDistrict() != null)
					province = province + " " + resultsUserBean.getDistrict();

				if (!province.isEmpty())
					friendPersonalizedSignatureTextView.setText(province);
				else
					friendPersonalizedSignatureTextView.setText(null);

				// Tapping the button itself goes to onActionClick, which passes more extras than a
				// tap on the rest of the row.
				addFriendAction.setOnClickListener(v -> onActionClick(addFriendAction, resultsUserBean, v));
			}
			return view;
		}

		final void onActionClick(final TextView action, final ResultsUserBean user, View resultsView) {
			// Branches on the label that getView set, and any other text does nothing.
			String actionText = action.getText().toString();
			if (actionText.equals("添加好友")) {
				Intent addFriendIntent = new Intent(getActivity(), AddFriendValidateDialogActivity.class);
				// The add request carries both phones plus the search channel value as a string.
				addFriendIntent.putExtra("USER_PHONE", currentUser.getUserPhone());
				addFriendIntent.putExtra("FRIEND_PHONE", user.getUserPhone());
				addFriendIntent.putExtra("CHANNEL", EnumUtils.AddChannelEnum.CHANNEL_SEARCH.getValue() + "");
				startActivity(addFriendIntent);
			} else if (actionText.equals("查看好友")) {
				Intent addFriendIntent = new Intent(getActivity(), FriendInfoActivity.class);
				addFriendIntent.putExtra("USER_PHONE", currentUser.getUserPhone());
				addFriendIntent.putExtra("FRIEND_PHONE", user.getUserPhone());
				// Unlike a row tap, this path also sends the current user's phone and the
				// NETWORK_LOAD flag.
				addFriendIntent.putExtra("NETWORK_LOAD", true);
				startActivity(addFriendIntent);
			}
		}
	}
	// ============搜索监听==============

	// ============异步监听==============
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply, success or failure, hides the loading dialog shown when the search
			// started.
			LoadingDialogs.hideLoading();
			switch (msg.what) {
				// 移除当前用户的手机号
				// 设置和好友的关系状态
				case 21:
					// What 21 carries the search result bean. A null bean or a null user list
					// empties the list, so the placeholder row shows.
					ResultsFriendMainBean resultBean = (ResultsFriendMainBean) msg.obj;
					// 有搜索结果
					if (resultBean != null && resultBean.getUser() != null) {
						results.removeAll(results);
						results.addAll(resultBean.getUser());

						// 排除当前用户
						for (int i = 0; i < results.size(); i++) {
							// Removes at most the first entry whose phone equals the signed-in
							// user's phone, and skips the check when that phone is empty.
							String phone = results.get(i).getUserPhone();
							if (!ValueUtils.isEmpty(currentUser.getUserPhone()) && currentUser.getUserPhone().equals(phone)) {
								results.remove(i);
								break;
							}
						}

						// Marks anyone found in the local friend store with status 2, whatever
						// status the result carried, so getView shows the view-friend action.
						for (int i = 0; i < results.size(); i++) {
							String phone = results.get(i).getUserPhone();
							if (friendDao.hasFriend(phone))
								results.get(i).setRelationshipStatus(2);
						}
					}
					else {
						results.removeAll(results);
					}
					// One refresh covers both the filled case and the emptied case.
					adapter.notifyDataSetChanged();
					break;
				case 22:
					// What 22 only shows a network error toast and leaves the list as the search
					// left it.
					Toast.makeText(rootView.getContext(), "无法获取好友，请检查网络或稍后重试！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	// ============异步监听==============
}
