/*
 * Shows a friend's profile card for the phone number given in the FRIEND_PHONE extra. Loading runs
 * in two stages through messageHandler. FriendDao.findFriend is handed the handler, whose case 101
 * fills the views from a ResultsFriendListBean and then calls FriendRequests.loadFriend. Case 8
 * takes the first friend from that reply, refills the views with region and verification status,
 * and writes the bean back through FriendDao. The click listener switches on the view id: it opens
 * chat, profile, settings, report and moments screens, edits the alias through updateFriendship
 * (cases 5 and 6), and clears the chat history with two taps. Every finish also broadcasts a
 * request to reload the friend list.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.activity.PrivateConversationActivity;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.report.FriendRequests;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.social.activity.SocialSelfActivity;
import com.elvitro.ilamp.ui.utils.Dialogs;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.ScreenUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;

public class FriendInfoActivity extends BaseActivity {
	private Context context;
	private ImageView backgroundImage;// 背景图片
	private ImageView portraitImage;// 头像
	private TextView nameText;// 名称
	private TextView ilampNameText;// 小灯名称
	private TextView regionText;// 地区
	private TextView statusText;// 状态
	private TextView phoneText;// 手机号
	private TextView emailText;// 电子邮箱
	private TextView superManText;
	private ImageView sexImage;// 性别
	private ImageView relationImage;// 关系图标
	private TextView relationText;// 关系文字
	private RelativeLayout communicationLayout;// 沟通
	private RelativeLayout personalDataLayout;// 个人资料
	private RelativeLayout aliasLayout;// 设置备注
	private RelativeLayout settingLayout;// 好友设置
	private RelativeLayout reportLayout;// 举报按钮
	private RelativeLayout relationLayout;// 更改关系
	private RelativeLayout socialCircleLayout;// 朋友圈
	private LinearLayout aliasInputLayout;// 设置昵称布局
	private EditText aliasEditText;// 设置昵称编辑框
	private TextView aliasText;// 好友备注
	private Button cleanButton;// 清空沟通记录按钮

	/**
	 * Stays null until the handler fills it; most click cases check it before reading fields.
	 */
	private ResultsFriendListBean friendBean;
	private UserBean currentUser;
	private FriendDao friendManager;// 好友管理类
	private Dialogs.PortraitDialog portraitDialog;
	/**
	 * Starts as the intent extra and is replaced in case 101 by the phone stored in the bean, so
	 * later requests use that value.
	 */
	private String friendPhone; // 好友电话号码

	/**
	 * Matches the FriendSettingActivity result in onActivityResult; it is not the handler's what
	 * code.
	 */
	private int requestCode = 101;

	/**
	 * Intent that opens the card of the friend with this phone number.
	 */
	public static Intent createIntent(String friendPhone) {
		// Built from the application context, so a caller needs only the phone number, not an
		// activity.
		Intent intent = new Intent(AppUtils.getContext(), FriendInfoActivity.class);
		intent.putExtra("FRIEND_PHONE", friendPhone);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relationship_friend_info_layout);
		this.context = this;
		initViews();
		setListeners();
	}

	@Override
	public File getFileStreamPath(String name) {
		return super.getFileStreamPath(name);
	}

	private void initViews() {
		currentUser = ((ILampApplication) getApplication()).getUserSession();
		friendManager = new FriendDao(context);
		backgroundImage = (ImageView) findViewById(R.id.RELATIONSHIP_friend_background);
		GroupIconUtils.setThumbHeight(context, backgroundImage);
		portraitImage = (ImageView) findViewById(R.id.RELATIONSHIP_friend_portrait);
		nameText = (TextView) findViewById(R.id.RELATIONSHIP_friend_name);
		sexImage = (ImageView) findViewById(R.id.RELATIONSHIP_sex_image);
		relationText = (TextView) findViewById(R.id.RELATIONSHIP_relation_text);
		relationImage = (ImageView) findViewById(R.id.RELATIONSHIP_relation_image);
		communicationLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_communication_relativeLayout);
		personalDataLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_personalData_relativeLayout);
		aliasLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_aliasFriend_relativeLayout);
		settingLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_toFriendSettiog_relativeLayout);
		reportLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_report_relativeLayout);
		cleanButton = (Button) findViewById(R.id.clean_communication);
		aliasInputLayout = (LinearLayout) findViewById(R.id.RELATIONSHIP_input_alias_layout);
		aliasText = (TextView) findViewById(R.id.alias_TextView);
		relationLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_relation_relativeLayout);

		ilampNameText = (TextView) findViewById(R.id.RELATIONSHIP_ilamp_name);
		regionText = (TextView) findViewById(R.id.RELATIONSHIP_in_region);
		statusText = (TextView) findViewById(R.id.RELATIONSHIP_personal_status);
		phoneText = (TextView) findViewById(R.id.RELATIONSHIP_phone_number);
		emailText = (TextView) findViewById(R.id.RELATIONSHIP_email);
		superManText = (TextView) findViewById(R.id.RELATIONSHIP_ilamp_super_man);
		aliasEditText = (EditText) findViewById(R.id.alias_editText);
		socialCircleLayout = (RelativeLayout) findViewById(R.id.RELATIONSHIP_social_circle_relativeLayout);

		friendPhone = getIntent().getStringExtra("FRIEND_PHONE");

		portraitDialog = new Dialogs.PortraitDialog(context);
		// Without a phone number no lookup starts, and the views keep their layout defaults.
		if (friendPhone != null && !friendPhone.isEmpty()) {
			friendManager.findFriend(friendPhone, messageHandler);
		}
	}

	private void setListeners() {
		FriendInfoClickListener listener = new FriendInfoClickListener();
		relationImage.setOnClickListener(listener);
		personalDataLayout.setOnClickListener(listener);
		settingLayout.setOnClickListener(listener);
		cleanButton.setOnClickListener(listener);
		reportLayout.setOnClickListener(listener);
		aliasLayout.setOnClickListener(listener);
		portraitImage.setOnClickListener(listener);
		communicationLayout.setOnClickListener(listener);
		socialCircleLayout.setOnClickListener(listener);
		relationLayout.setOnClickListener(listener);
	}

	/**
	 * Created on the main thread as the activity is built, so every case below may touch views
	 * directly.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResultsFriendMainBean friendMainBean;
			// Runs for every message, which also closes the non-cancellable dialog shown when the
			// alias is confirmed.
			LoadingDialogs.hideLoading();
			switch (msg.what) {
			case 101:
				friendBean = (ResultsFriendListBean) msg.obj;
				if (friendBean != null && friendBean.getfPhone() != null) {
					// Uses the stored phone from here on, so the server lookup and later actions
					// match the local record.
					friendPhone = friendBean.getfPhone().getUserPhone();
					PictureUtils.loadImageFromString(friendBean.getfPhone().getSjPic(), backgroundImage);
					PictureUtils.loadImageFromString(friendBean.getfPhone().getHeadPic(), portraitImage);
					ilampNameText.setText(friendBean.getfPhone().getLoginUserName());
					statusText.setText(friendBean.getfPhone().getStatus());
					phoneText.setText(friendBean.getfPhone().getUserPhone());
					emailText.setText(friendBean.getfPhone().getUserEmail());
					nameText.setText(friendBean.getfPhone().getUserName());
					// A null sign shows "普通朋友". A single digit such as "3" is mapped through
					// RelationshipEnum.getSgin(3). Anything else, for example "12", fails the
					// whole-string match and is shown as is.
					if (friendBean.getSgin() == null) {
						relationText.setText("普通朋友");
					} else {
						String cipher = friendBean.getSgin();
						if (cipher.matches("[0-9]")) {
							relationText.setText(EnumUtils.RelationshipEnum.getSgin(Integer.valueOf(cipher)));
						} else {
							relationText.setText(friendBean.getSgin());
						}
					}
					// Comparing through Integer.equals avoids unboxing a null sex. Only 2 swaps
					// the icon; other values keep the layout default.
					if (Integer.valueOf(2).equals(friendBean.getfPhone().getUserSex())) {
						sexImage.setBackgroundResource(R.drawable.ilamp_girl);
					}
					if (friendBean.getRemarks() != null) {
						aliasText.setText(friendBean.getRemarks());
					}
				}
				// 查询好友信息
				if (friendPhone != null && !friendPhone.isEmpty()) {
					FriendRequests.loadFriend(currentUser.getUserPhone(), friendPhone, messageHandler);
				}
				break;
			case 8:
				friendMainBean = (ResultsFriendMainBean) msg.obj;
				// Only the first friend in the reply is used; an empty list leaves the views from
				// case 101 unchanged.
				if (friendMainBean != null && friendMainBean.getFriend().size() > 0) {
					friendBean = friendMainBean.getFriend().get(0);
					PictureUtils.loadImageFromString(friendBean.getfPhone().getSjPic(), backgroundImage);
					PictureUtils.loadImageFromString(friendBean.getfPhone().getHeadPic(), portraitImage);
					nameText.setText(friendBean.getfPhone().getUserName());
					ilampNameText.setText(friendBean.getfPhone().getLoginUserName());
					statusText.setText(friendBean.getfPhone().getStatus());
					phoneText.setText(friendBean.getfPhone().getUserPhone());
					emailText.setText(friendBean.getfPhone().getUserEmail());
					if (friendBean.getSgin() == null) {
						relationText.setText("普通朋友");
					} else {
						String cipher = friendBean.getSgin();
						// Same rule as case 101: only a whole-string single digit goes through the
						// enum.
						if (cipher.matches("[0-9]")) {
							relationText.setText(EnumUtils.RelationshipEnum.getSgin(Integer.valueOf(cipher)));
						} else {
							relationText.setText(friendBean.getSgin());
						}
					}
					if (Integer.valueOf(2).equals(friendBean.getfPhone().getUserSex())) {
						sexImage.setBackgroundResource(R.drawable.ilamp_girl);
					}
					// Parts are joined with spaces only when present; province "A", city "B" and
					// no district give "A B". An empty result leaves the region text unchanged.
					String region = "";
					if (friendBean.getfPhone().getProvince() != null) {
						region += friendBean.getfPhone().getProvince();
					}
					if (friendBean.getfPhone().getCity() != null) {
						region += " " + friendBean.getfPhone().getCity();
					}
					if (friendBean.getfPhone().getDistrict() != null) {
						region += " " + friendBean.getfPhone().getDistrict();
					}
					if (!region.isEmpty()) {
						regionText.setText(region);
					}

					// The flag arrives as a string and must equal "true" exactly to show the
					// verified label.
					if (friendBean.getfPhone().getThreeClass() != null
									&& friendBean.getfPhone().getThreeClass().equals("true")) {
						superManText.setText("已神人验证");
						superManText.setTextColor(Color.parseColor("#8db4ff"));
					}
					// 更新本地好友数据
					friendManager.updateFriend(friendBean);

				}
				break;
			// The label and the local record both take the edit box's current text, the same value
			// that was submitted.
			case 5:
				// 修改好友备注
				Toast.makeText(context, "修改备注成功", Toast.LENGTH_SHORT).show();
				// 更新UI
				aliasText.setText(aliasEditText.getText().toString());
				// 隐藏修改昵称布局
				aliasInputLayout.setVisibility(View.INVISIBLE);
				// 更新本地数据库
				friendManager.updateFriendField(friendPhone, "remarks",
								aliasEditText.getText().toString());
				break;
			// The editor stays visible, so the user can confirm again.
			case 6:
				Toast.makeText(context, "修改备注失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for this request code with RESULT_OK is examined, and only a deletion flag
		// closes the card.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			if (data.getBooleanExtra("IS_DELETE_FRIEND", false)) {
				finish();
			}
		}
	}

	@Override
	public void finish() {
		// Sent on every exit, including after a deletion or the jump to chat, so the friend list
		// can reload.
		Intent intent = new Intent();
		intent.setAction("com.ilamp.app.relationship.AllFriendFragment");
		intent.putExtra("IS_GET_ALLFRIEND", true);
		sendBroadcast(intent);
		super.finish();
	}

	class FriendInfoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.RELATIONSHIP_friend_portrait:
				// The enlarged portrait opens only after an image is loaded; a screenshot of this
				// screen becomes the dialog backdrop.
				if (portraitImage.getDrawable() != null) {
					Bitmap bitmap = ScreenUtils.captureScreen(FriendInfoActivity.this);
					portraitDialog.setBackgroundImage(bitmap);
					portraitDialog.setHeadPortraitDrawable(portraitImage.getDrawable());
					portraitDialog.show();
				}
				break;
			case R.id.RELATIONSHIP_relation_relativeLayout: // 更改关系
				// 启动更改关系界面
				if (friendBean == null || friendBean.getfPhone() == null) {
					break;
				}
				Intent intent = new Intent(FriendInfoActivity.this, ReviseRelationshipDialogActivity.class);
				String cipher = friendBean.getSgin();
				// The position extra is added only for a single-digit sign; other values open the
				// dialog without it.
				if (cipher != null && cipher.matches("[0-9]")) {
					intent.putExtra("SGIN_POSITION", Integer.valueOf(cipher));
				}
				intent.putExtra("FRIEND_PHONE", friendBean.getfPhone().getUserPhone());
				startActivity(intent);
				break;

			case R.id.RELATIONSHIP_communication_relativeLayout: // 沟通
				// 跳转到沟通界面
				if (friendBean == null || friendBean.getfPhone() == null) {
					break;
				}
				Intent intent1 = new Intent(context, PrivateConversationActivity.class);
				// The chat title prefers the remark stored on the user record and falls back to
				// the user name.
				if (friendBean.getfPhone().getRemarks() != null) {
					intent1.putExtra("FRIEND_NICK_NAME", friendBean.getfPhone().getRemarks());
				} else {
					intent1.putExtra("FRIEND_NICK_NAME", friendBean.getfPhone().getUserName());
				}
				intent1.putExtra("TARGET_ID", friendBean.getfPhone().getUserPhone());
				startActivity(intent1);
				// Closes the card after the chat starts; the overridden finish still sends the
				// reload broadcast.
				finish();
				break;
			case R.id.RELATIONSHIP_personalData_relativeLayout: // 个人资料
				if (friendBean != null) {
					Intent intent2 = new Intent(context, FriendPersonalDataActivity.class);
					// Passes the relation text as already resolved on this screen, not the raw
					// sign code.
					intent2.putExtra("SGIN", relationText.getText().toString());
					intent2.putExtra("FRIEND_BEAN", friendBean);
					startActivity(intent2);
				}
				break;
			case R.id.RELATIONSHIP_social_circle_relativeLayout:
				if (friendBean == null || friendBean.getfPhone() == null) {
					break;
				}
				Intent i = new Intent(FriendInfoActivity.this, SocialSelfActivity.class);
				i.putExtra("USER_HEAD_PHOTO_URL", friendBean.getfPhone().getHeadPic());
				i.putExtra("USER_HEAD_USERNAME", friendBean.getfPhone().getUserName());
				i.putExtra("USER_PHOME_NUMBER", friendBean.getfPhone().getUserPhone());
				i.putExtra("USER_HEAD_IMAGE_BG_URL", friendBean.getfPhone().getSjPic());
				startActivity(i);
				break;
			case R.id.RELATIONSHIP_aliasFriend_relativeLayout: // 点击设置备注
				if (aliasInputLayout.getVisibility() == View.INVISIBLE) {
					aliasInputLayout.setVisibility(View.VISIBLE);
				}
				// The buttons are looked up and wired to this listener each time the editor opens,
				// so their clicks return to the confirm and cancel cases below.
				View cancelButton = FriendInfoActivity.this.findViewById(R.id.cancel_button);
				cancelButton.setOnClickListener(this);
				View confirmButton = FriendInfoActivity.this.findViewById(R.id.confirm_button);
				confirmButton.setOnClickListener(this);
				// The editor starts from the shown alias, with the cursor at its end.
				aliasEditText.setText(aliasText.getText());
				aliasEditText.setSelection(aliasText.getText().length());
				break;
			case R.id.confirm_button: // 确定设置备注
				String remarks = aliasEditText.getText().toString();
				// The loading dialog cannot be cancelled. The remark goes through updateFriendship with
				// every other field null, and the reply comes back as what 5 or 6.
				LoadingDialogs.showLoading(context, "", false);
				FriendRequests.updateFriendship(currentUser.getUserPhone(), friendPhone, remarks, null, null, null, null, null,
								null, null, messageHandler);

				break;
			case R.id.cancel_button: // 取消设置备注
				if (aliasInputLayout.getVisibility() == View.VISIBLE) {
					aliasInputLayout.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.RELATIONSHIP_toFriendSettiog_relativeLayout: // 好友设置
				if (friendBean != null) {
					Intent intent2 = new Intent(context, FriendSettingActivity.class);
					intent2.putExtra("USER_PHONE", currentUser.getUserPhone());
					intent2.putExtra("FRIEND_BEAN", friendBean);
					// The result comes back to onActivityResult, which closes this card if the
					// friend was deleted there.
					startActivityForResult(intent2, requestCode);
				}
				break;
			case R.id.RELATIONSHIP_report_relativeLayout: // 举报
				Intent intent2 = new Intent(context, AccountReportActivity.class);
				intent2.putExtra("USER_PHONE", currentUser.getUserPhone());
				// Uses friendPhone, which is still the intent value if neither lookup has replied
				// yet.
				intent2.putExtra("FRIEND_PHONE", friendPhone);
				startActivity(intent2);
				break;
			case R.id.clean_communication: // 清空沟通记录
				// Two-tap confirm based on the button label. The first tap turns it red and asks
				// for confirmation. The second tap clears the private conversation for
				// friendPhone, greys the button and disables it. Any other label does nothing.
				String text = cleanButton.getText().toString();
				if (text.equals("清空沟通记录")) {
					cleanButton.setBackgroundColor(Color.RED);
					cleanButton.setText("确认清空沟通记录");
					cleanButton.setTextColor(Color.WHITE);
				} else if (text.equals("确认清空沟通记录")) {
					RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, friendPhone);
					Toast.makeText(context, "清空沟通记录成功！", Toast.LENGTH_LONG).show();
					cleanButton.setBackgroundColor(Color.GRAY);
					cleanButton.setText("清空沟通记录");
					cleanButton.setEnabled(false);
				}
				break;
			}

		}
	}
}
