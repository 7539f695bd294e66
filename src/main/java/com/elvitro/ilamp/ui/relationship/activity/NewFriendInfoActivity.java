/*
 * Shows the profile of a user who sent a friend request and lets the receiving user accept,
 * ignore, report, open the common friends or enlarge the avatar. hideStateView binds the views and
 * fills them from the RequestAddFriendBean extra. It then starts an asynchronous common-friends
 * load whose result fills the count and the friendList field. One ActionClickListener routes every
 * click by view id. Accepting opens AddFriendDialogActivity for result with request code 500, and
 * onActivityResult passes a 500 result back to the caller and closes.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.resultsBean.RequestAddFriendBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendscommonBean;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class NewFriendInfoActivity extends BaseActivity {

	private TextView nameText;//名字
	private TextView ilampNameText;//iLamp账号名
	private TextView regionText;//地区
	private TextView statusText;//个人签名
	private TextView friendCountText;//共同好友数量

	private ImageView backgroundImage;//背景图片
	private ImageView portraitImage;//头像
	private ImageView sexImage;//性别

	private RelativeLayout relationshipFriendLayout;//共同好友布局
	private RelativeLayout lookRelationshipLayout;//查看关系网布局
	private RelativeLayout personalDataLayout;//个人数据布局
	private RelativeLayout reportLayout;//举报布局

	private Button consentButton;//同意添加好友
	private Button neglectBackButton;//忽略返回

	private Context activityContext;

	/**
	 * Only read once, before the common-friends load returns, so the count first shows 0.
	 */
	private int friendCount;//共同好友个数

	/**
	 * Null until the common-friends load succeeds; the view-relationship click passes whatever it
	 * holds at that moment.
	 */
	private List<ResultsFriendscommonBean> friendList;
	private RequestAddFriendBean requestBean;

	private String fromPhone;// 请求添加好友的 手机号
	private String toPhone;// 被添加好友 手机号

	private Dialogs.PortraitDialog avatarDialog;//头像大图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.relationship_new_friend_info_layout);
		activityContext = this;
		hideStateView();//初始化视图
		enableEmptyStateClick();//添加视图监听
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 500 is the request code used when opening AddFriendDialogActivity, and a matching result
		// code of 500 means the acceptance succeeded. That result is passed on to whoever started
		// this screen before it closes.
		if (requestCode == 500 && resultCode == 500) {
			setResult(500);//同意添加好友成功
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("NewApi")
	private void hideStateView() {

		backgroundImage = (ImageView) findViewById(R.id.RELATIONSHIP_friend_background);
		GroupIconUtils.setThumbHeight(this, backgroundImage);

		portraitImage = (ImageView) findViewById(R.id.RELATIONSHIP_friend_portrait);
		nameText = (TextView) findViewById(R.id.RELATIONSHIP_friend_name);
		sexImage = (ImageView) findViewById(R.id.RELATIONSHIP_sex_image);
		friendCountText = (TextView) findViewById(R.id.RELATIONSHIP_relationship_friend_count);
		lookRelationshipLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_look_relationship_relativeLayout);
		personalDataLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_personalData_relativeLayout);
		relationshipFriendLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_relationshipFriend_relativeLayout);
		reportLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_report_relativeLayout);
		ilampNameText = (TextView) findViewById(R.id.RELATIONSHIP_ilamp_name);
		regionText = (TextView) findViewById(R.id.RELATIONSHIP_in_region);
		statusText = (TextView) findViewById(R.id.RELATIONSHIP_personal_status);
		consentButton = (Button) findViewById(R.id.RELATIONSHIP_consent_add_friend);
		neglectBackButton = (Button) findViewById(R.id.RELATIONSHIP_neglect_back);
		Intent getIntent = getIntent();
		requestBean = (RequestAddFriendBean) getIntent.getSerializableExtra("FRIENDS_BEAN");
		// Used only when no request bean came with the intent; otherwise the bean's receiving
		// phone replaces it below.
		toPhone = getIntent.getStringExtra("USER_PHONE");
		// Created once and reused for every avatar tap.
		avatarDialog = new Dialogs.PortraitDialog(activityContext);
		if (requestBean != null) {
			fromPhone = requestBean.getPhoneFrom();
			toPhone = requestBean.getPhoneTo();
			// Every profile field shown here describes the requester, taken from getPhone_from().
			PictureUtils.loadImageFromString(requestBean.getPhone_from().getSjPic(), backgroundImage);
			PictureUtils.loadImageFromString(requestBean.getPhone_from().getHeadPic(), portraitImage);
			nameText.setText(requestBean.getPhone_from().getUserName());
			ilampNameText.setText(requestBean.getPhone_from().getLoginUserName());
			friendCountText.setText(Integer.toString(friendCount));
			statusText.setText(requestBean.getPhone_from().getStatus());// 个人签名
			// Only the value 2 switches to the girl icon; any other value keeps the layout's
			// default image.
			if (requestBean.getPhone_from().getUserSex() == 2) {
				sexImage.setBackgroundResource(R.drawable.ilamp_girl);
			}
			// Non-null parts are joined with spaces; for example, province "A", city "B" and a
			// null district give "A B", while a null province with city "B" gives " B".
			String region = "";
			if (requestBean.getPhone_from().getProvince()!= null) {
				region += requestBean.getPhone_from().getProvince();
			}
			if(requestBean.getPhone_from().getCity()!= null){
				region +=  " "+ requestBean.getPhone_from().getCity();
			}
			if(requestBean.getPhone_from().getDistrict()!= null){
				region +=  " " + requestBean.getPhone_from().getDistrict();
			}
			// When all three parts are null, the region text keeps whatever the layout set.
			if (!region.isEmpty()) {
				regionText.setText(region);
			}
		}
		// Runs whether or not a bean was present. Results are delivered on the main thread so
		// showFriendCount can touch views, and failures are only logged, leaving the count and
		// friendList unchanged.
		FriendRepository.loadCommonFriends(toPhone, fromPhone).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::showFriendCount,
				NewFriendInfoActivity::logError);
	}

	/**
	 * Shows the size of the returned list as the common-friend count (three entries show "3") and
	 * keeps the list for the view-relationship page.
	 */
	void showFriendCount(List friendCount2) {
		friendCountText.setText(friendCount2.size() + "");
		friendList = friendCount2;
	}
	
	/**
	 * Static so it can be passed as a method reference for the load's error path.
	 */
	static void logError(Throwable throwable) {
		Logger.logError(throwable);
	}

	/**
	 * 添加视图监听
	 */
	private void enableEmptyStateClick() {
		ActionClickListener listener = new ActionClickListener();
		reportLayout.setOnClickListener(listener);// 举报
		consentButton.setOnClickListener(listener);// 同意添加好友
		neglectBackButton.setOnClickListener(listener);// 忽略 返回
		portraitImage.setOnClickListener(listener);// 头像 大图
		lookRelationshipLayout.setOnClickListener(listener);// 查看关系网
	}

	/**
	 * 视图监听
	 *
	 */
	@SuppressLint("NewApi")
	class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.RELATIONSHIP_report_relativeLayout:
				Intent reportIntent = new Intent(activityContext, AccountReportActivity.class);
				// The report screen gets the receiving user as USER_PHONE and the requester as
				// FRIEND_PHONE.
				reportIntent.putExtra("USER_PHONE", toPhone);
				reportIntent.putExtra("FRIEND_PHONE", fromPhone);
				startActivity(reportIntent);
				break;
			case R.id.RELATIONSHIP_look_relationship_relativeLayout:
				Intent relationshipFriendIntent = new Intent(activityContext, LookRelationshipFriendActivity.class);
				// The cast is needed for putExtra; before the load finishes, the extra carries
				// null.
				relationshipFriendIntent.putExtra("RELATIONSHIP_FRIEND_BEAN", (Serializable) friendList);
				startActivity(relationshipFriendIntent);
				break;
			case R.id.RELATIONSHIP_neglect_back:
				finish();
				break;
			case R.id.RELATIONSHIP_consent_add_friend:
			    // Acts only when the button still shows this exact label; with any other text the
			    // tap does nothing.
			    if(consentButton.getText().equals("同意添加好友")){
				Intent addFriendIntent = new Intent(activityContext, AddFriendDialogActivity.class);
				addFriendIntent.putExtra("userPhone", requestBean.getPhoneTo());// 被请求方手机号
				addFriendIntent.putExtra("friendPhone", requestBean.getPhoneFrom());// 请求方手机号
				addFriendIntent.putExtra("CHANNEL", requestBean.getChannel());// 渠道
				addFriendIntent.putExtra("SGIN_FROM", requestBean.getSgin());
				// The request code 500 must match the check in onActivityResult for success to
				// close this screen.
				startActivityForResult(addFriendIntent, 500);
			    }
			    break;
			case R.id.RELATIONSHIP_friend_portrait:
				// A tap before any portrait has loaded is ignored.
				if (portraitImage.getDrawable() != null) {
					// The current screen is captured as the dialog's backdrop and the portrait's
					// bitmap is laid on top; the cast expects the loaded drawable to be a
					// BitmapDrawable.
					Bitmap bitmap = ScreenUtils.captureScreen(NewFriendInfoActivity.this);
					avatarDialog.setBackgroundImage(bitmap);
					avatarDialog.setHeadPortrait(((BitmapDrawable) portraitImage.getDrawable()).getBitmap());
					avatarDialog.show();
				}
				break;
			}
		}
	}

}
