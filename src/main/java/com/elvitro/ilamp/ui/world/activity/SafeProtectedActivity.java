/*
 * Account-security screen with three expandable groups (phone, email, password change), each
 * holding one editable child row; the inner adapter fills these rows from the session user. Clicks
 * in a child row go through ProtectClickListener, which calls AccountRequests and passes it the
 * shared handler. Messages reaching that handler can switch the row to new-password entry, reject
 * the code, stop the resend countdown or close the screen. Each createHeaderView call rebinds the
 * activity's widget fields, so handler cases act on the child row built most recently. State kept
 * across calls is passwordMode, the accepted smsCode and the countdown thread.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.activity.LogInActivity;
import com.elvitro.ilamp.ui.adapter.AdapterDelegate;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.report.AccountRequests;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SafeProtectedActivity extends Activity {
	private UserBean userInfo;
	private ScrollListView scrollListView;
	private LinearLayout sendLayout;
	private TextView hintText;
	private TextView codeText;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button showPasswordButton;
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Non-null while a resend countdown runs. startCountdown starts a thread only when this is
	 * null; the handler clears it on the tick for 1 or on a send failure.
	 */
	private Thread countdownThread;
	/**
	 * The adapter takes its group count and per-group child count from these two lists.
	 */
	private List<LinearLayout> parentViews = new ArrayList<LinearLayout>();
	private List<ArrayList<View>> childViews = new ArrayList<ArrayList<View>>();
	/**
	 * Set by message 4 and cleared by message 5. Confirm checks it to choose between verifying the
	 * code and changing the password, and a rebuilt group-2 row checks it to decide whether to
	 * show the password field.
	 */
	private boolean passwordMode = false;
	// The code accepted in case 4, sent with the new password.
	private String smsCode;
	private GroupIconUtils activityHelper = new GroupIconUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_protected_activity_layout);
		scrollListView = (ScrollListView) findViewById(R.id.safeScrollListView);
		initViews(this);
	}

	public void initViews(Context context) {
		// Three groups to match the three cases in createItemView, each with one child from the
		// inner loop, so the counts are 3 groups of 1.
		for (int i = 0; i < 3; i++) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View convertView = inflater.inflate(
					R.layout.general_parent_view_layout, null);
			parentViews.add((LinearLayout) convertView);
			ArrayList<View> viewList = new ArrayList<View>();
			for (int j = 0; j < 1; j++) {
				LayoutInflater childInflater = LayoutInflater.from(this);
				View childView = childInflater
						.inflate(R.layout.general_gallery_layout, null);
				viewList.add(childView);
			}
			childViews.add(viewList);
		}
		// The session user is loaded before the adapter is attached, because both view builders
		// read it.
		userInfo = ((ILampApplication)getApplication()).getUserSession();
		scrollListView.setAdapter(new SafeGroupAdapter(parentViews, childViews));
	}

	/**
	 * Builds the group rows and their single child rows. The counts come from the lists passed in,
	 * while the rows it shows are inflated here.
	 */
	public class SafeGroupAdapter extends AdapterDelegate {
		List<LinearLayout> parentViews;
		List<ArrayList<View>> childViews;

		public SafeGroupAdapter(List<LinearLayout> parentViews,
				List<ArrayList<View>> childViews) {
			this.parentViews = parentViews;
			this.childViews = childViews;
		}

		@Override
		public int getItemSpan(int position) {
			return parentViews.size();
		}

		@Override
		public int getRowSpan(int parentPosition, int childPosition) {
			return childViews.get(parentPosition).size();
		}

		@Override
		public View createItemView(Context context, int position,
				View convertView, boolean open) {
			LayoutInflater inflater = LayoutInflater
					.from(SafeProtectedActivity.this);
			// A new row is inflated only when no recycled view is passed in.
			if (convertView == null) {
				convertView = (LinearLayout) inflater.inflate(
						R.layout.safe_protected_parent_item_layout, null);
			}
			TextView tvPartentText = (TextView) convertView
					.findViewById(R.id.parent_title);
			TextView contentText = (TextView) convertView
					.findViewById(R.id.contentText);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.ilamp_down_arrow);
			LinearLayout parentView = (LinearLayout) convertView
					.findViewById(R.id.parentView);
			LinearLayout dividierBar = (LinearLayout) convertView
					.findViewById(R.id.divider_bar);

			switch (position) {
			case 0:
				tvPartentText.setText("手机号码");
				contentText.setText(userInfo.getUserPhone());
				break;
			case 1:
				tvPartentText.setText("个人邮箱");
				dividierBar.setVisibility(View.GONE);
				// A literal "null" string counts as a missing email and is shown as empty.
				if(userInfo.getUserEmail()!=null && !"null".equals(userInfo.getUserEmail())){
					contentText.setText(userInfo.getUserEmail());
				}
				else{
					contentText.setText("");
				}
				
				break;
			case 2:
				tvPartentText.setText("更换阿拉密码");
				contentText.setText("");
				break;
			}
			// An expanded group shows an up arrow, a grey background and a white title and hides
			// its summary text; a collapsed group reverses all four.
			if (open) {
				imageView.setBackgroundResource(R.drawable.ilamp_up_arrow);
				parentView.setBackgroundColor(Color.parseColor("#9197a3"));
				tvPartentText.setTextColor(Color.parseColor("#ffffff"));
				contentText.setVisibility(View.GONE);
			} else {
				imageView.setBackgroundResource(R.drawable.ilamp_down_arrow);
				parentView.setBackgroundColor(Color.parseColor("#ffffff"));
				tvPartentText.setTextColor(Color.parseColor("#000000"));
				contentText.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@SuppressLint({ "ShowToast", "ResourceAsColor" })
		@Override
		public View createHeaderView(Context context, int groupPosition,
				int childIndex, View convertView) {
			LayoutInflater reInflater = LayoutInflater
					.from(SafeProtectedActivity.this);
			// A fresh view is inflated on every call, ignoring convertView. Its widgets are stored
			// in the activity fields that the handler uses later.
			convertView = reInflater.inflate(
					R.layout.safe_protected_child_item_layout, null);
			phoneEdit = (EditText) convertView.findViewById(R.id.phoneEdit);
			hintText = (TextView) convertView.findViewById(R.id.hintText);
			codeText = (TextView) convertView.findViewById(R.id.codeText);
			codeEdit = (EditText) convertView.findViewById(R.id.codeEdit);
			sendLayout = (LinearLayout) convertView.findViewById(R.id.sendLy);
			showPasswordButton = (Button) convertView
					.findViewById(R.id.isShow_passWord);
			cancelButton = (Button) convertView.findViewById(R.id.canleButton);
			confirmButton = (Button) convertView
					.findViewById(R.id.confirmButton);
			// Cancel, confirm and the send layout get both edit fields. The code-text listener
			// gets null for codeEdit, which its branch never reads.
			cancelButton.setOnClickListener(new ProtectClickListener(
					groupPosition, phoneEdit, codeEdit));
			confirmButton.setOnClickListener(new ProtectClickListener(
					groupPosition, phoneEdit, codeEdit));
			codeText.setOnClickListener(new ProtectClickListener(groupPosition,
					phoneEdit, null));
			sendLayout.setOnClickListener(new ProtectClickListener(
					groupPosition, phoneEdit, codeEdit));
			switch (groupPosition) {
			case 0:
				phoneEdit.setHint(userInfo.getUserPhone());
				hintText.setVisibility(View.GONE);
				sendLayout.setVisibility(View.GONE);
				codeText.setText("获取验证码");
				codeEdit.setHint("请输入短信验证码");
				codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 1:
				codeText.setText("获取验证码");

				if(userInfo.getUserEmail() == null || userInfo.getUserEmail().equals("null")){
					phoneEdit.setHint("");
				}
				else{
					phoneEdit.setHint(userInfo.getUserEmail());
				}
				
				codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				hintText.setVisibility(View.GONE);
				sendLayout.setVisibility(View.GONE);
				break;
			case 2:
				codeText.setText("获取验证码");
				phoneEdit.setHint(userInfo.getUserPhone());
				hintText.setVisibility(View.GONE);
				sendLayout.setVisibility(View.GONE);
				codeEdit.setHint("输入手机短信验证码");
				codeText.setInputType(InputType.TYPE_CLASS_PHONE);

				// Once the code has been accepted, a rebuilt group-2 row keeps the new-password
				// state instead of going back to code entry.
				if (passwordMode) {
					hintText.setVisibility(View.VISIBLE);
					showPasswordButton.setVisibility(View.VISIBLE);
					sendLayout.setVisibility(View.VISIBLE);
					codeEdit.setHint("请输入密码");
					codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			default:
				break;
			}
			return convertView;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// 倒计时剩余秒数
				int remainingInt = (Integer) msg.obj;
				codeText.setText("“" + String.valueOf(remainingInt) + "s”后再发送");
				// The thread posts 60 down to 0. Tick 60 shows 60s; at 1 the label resets and the
				// field is cleared so that a new countdown can start.
				if (remainingInt <= 1) {
					codeText.setText("发送验证码");
					countdownThread = null;
				}
				break;
			}
			case 3:
				Toast.makeText(SafeProtectedActivity.this, "发送验证码失败", Toast.LENGTH_LONG).show();
				codeText.setText("发送验证码");
				// The interrupt wakes the countdown out of sleep, and its catch breaks the loop,
				// so no later tick overwrites the reset label.
				if (countdownThread != null) {
					countdownThread.interrupt();
				}
				countdownThread = null;
				break;
			case 4:
				passwordMode = true;
				// The code is read before setText("") below; swapping the two steps would store an
				// empty code.
				smsCode = codeEdit.getText().toString();
				hintText.setVisibility(View.VISIBLE);
				showPasswordButton.setVisibility(View.VISIBLE);
				sendLayout.setVisibility(View.VISIBLE);
				codeEdit.setHint("请输入新密码");
				codeEdit.setText("");
				codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case 5:
				passwordMode = false;
				codeEdit.setText("");
				codeEdit.setHint("验证码不对哦，再试一下");
				break;
			case 17:
				Toast.makeText(SafeProtectedActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(SafeProtectedActivity.this,
						LogInActivity.class);
				// With CLEAR_TOP, any activities above an existing login screen in the task are
				// removed; this screen then finishes itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case 18:
				Toast.makeText(SafeProtectedActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	public class ProtectClickListener implements View.OnClickListener {
		private EditText phoneEdit;
		private EditText codeEdit;
		/**
		 * Group position this listener was made for. Confirm acts only for group 2.
		 */
		private int type = 0;

		public ProtectClickListener(int groupPosition, EditText phoneEdit,
				EditText codeEdit) {
			this.phoneEdit = phoneEdit;
			this.codeEdit = codeEdit;
			this.type = groupPosition;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirmButton:
				String code = codeEdit.getText().toString();
				switch (type) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					// Before the code is accepted, the phone is parsed as a long. An empty field
					// falls back to the hint, and any non-numeric typed text shows an error toast.
					if (!passwordMode) {
						if (phoneEdit.getText().toString().equals("")) {
							AccountRequests.verifySmsCode(
									Long.parseLong(phoneEdit.getHint()
											.toString()), code, handler);
						} else {
							try {
								AccountRequests.verifySmsCode(
										Long.parseLong(phoneEdit.getText()
												.toString()), code, handler);
							} catch (NumberFormatException e) {
								Toast.makeText(SafeProtectedActivity.this,
										"电话号码填写有误，请核对在填", Toast.LENGTH_LONG).show();
							}
						}
					} else if (phoneEdit.getText().toString().equals("")
							&& codeEdit.getText().toString().length() >= 6) {
						// In password mode with an empty phone field, the hint number is used. The
						// new password needs at least 6 characters and is hashed before it is sent
						// along with smsCode.
						String codeString = HashUtils.hash(codeEdit.getText()
								.toString());
						AccountRequests.changePassword(phoneEdit.getHint()
								.toString(), codeString, smsCode, handler);
					} else if (phoneEdit.getText().toString().length() == 11
							&& codeEdit.getText().toString().length() >= 6) {
						// A typed number must be exactly 11 characters, and any other input does
						// nothing. For example, 13812345678 with password abc123 passes both
						// checks.
						String codeString = HashUtils.hash(codeEdit.getText()
								.toString());
						AccountRequests.changePassword(phoneEdit.getText()
								.toString(), codeString, smsCode, handler);
					}
					break;
				}
				break;
			case R.id.codeText:
				// With an empty field the code goes to the hint number. A non-numeric hint reaches
				// the catch and shows a toast.
				if (phoneEdit.getText().toString().equals("")) {
					try {
						AccountRequests.sendSmsCode(
								Long.parseLong(phoneEdit.getHint().toString()),
								handler);
						// The countdown starts as soon as the request is issued, not once it
						// succeeds; message 3 stops it again.
						startCountdown(true);
					} catch (NumberFormatException e) {
						Toast.makeText(SafeProtectedActivity.this,
								"电话号码填写有误，请核对在填", Toast.LENGTH_LONG).show();
					}
				} else {
					// Accepts 11 digits starting with 13x, with 15x other than 154, or with 180 or
					// 185-189. For example, 15912345678 matches, while 15412345678 and 18112345678
					// fail.
					Pattern pattern = Pattern
							.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
					if (pattern.matcher(phoneEdit.getText().toString())
							.matches()) {
						AccountRequests.sendSmsCode(
								Long.parseLong(phoneEdit.getText().toString()),
								handler);
						startCountdown(true);
					} else {
						Toast.makeText(SafeProtectedActivity.this,
								"电话号码填写有误，请核对在填", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.canleButton:
				// Once the typed number is cleared, later sends and confirms fall back to the
				// hint.
				phoneEdit.setText("");
				break;
			}
		}
	}

	/**
	 * Runs at most one countdown at a time: a call made while countdownThread is non-null does
	 * nothing. The thread posts 61 ticks (60 to 0), one per second, as message 1 with the
	 * remaining seconds in obj.
	 */
	public void startCountdown(boolean stopThread) {

		if (countdownThread == null) {
			countdownThread = new Thread() {
				@Override
				public void run() {
					int countInt = 60;
					// With stopThread false no ticks are sent at all. An interrupt during sleep
					// ends the loop.
					while (stopThread && countInt >= 0) {
						try {
							Message messageCount = new Message();
							messageCount.obj = countInt;
							messageCount.what = 1;
							handler.sendMessage(messageCount);
							countInt--;
							Thread.sleep(1000);

						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					super.run();
				}
			};
			countdownThread.start();
		}
	}
}
