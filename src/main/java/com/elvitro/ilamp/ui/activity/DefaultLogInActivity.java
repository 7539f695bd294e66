/*
 * Password-only login for a returning user: the saved name, portrait and phone come from
 * preferences, and the user types only a password. A successful login opens the introduction
 * splash and stores the MD5 of the typed password for AppStartActivity's silent login. It then
 * finishes this screen and publishes UserEvent.LOGIN. The other buttons open the full login,
 * registration and help screens, and a toggle row switches the password between masked and plain
 * text. initViews must run before initListeners, since the listeners attach to the views it looks
 * up.
 */
package com.elvitro.ilamp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.exception.JsonException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.helper.UpdateChecker;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import rx.android.schedulers.AndroidSchedulers;

public class DefaultLogInActivity extends BaseActivity {
	/**
	 * Loaded from preferences in initViews and sent with the typed password. Nothing on this
	 * screen edits it.
	 */
	private String phone;

	/**
	 * The activity itself, used as the Context for preferences, toasts and the loading dialog.
	 */
	private Context context = DefaultLogInActivity.this;

	private EditText passwordEdit;
	private Button registerButton;
	private Button changeAccountButton;
	private TextView helpText;
	private TextView userNameText;
	private ImageView portraitView;

	private InputMethodManager inputMethodManager;
	private Button loginButton;
	private ToggleButton showPasswordToggle;
	private LinearLayout showPasswordLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.d.a.c_2.a(this).a(false);
		setContentView(R.layout.default_login_layout);

		initViews();
		initListeners();
		UpdateChecker.checkUpdate(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity while some view has focus hides the soft
		// keyboard. The event is then handled as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& DefaultLogInActivity.this.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(
					DefaultLogInActivity.this.getCurrentFocus()
							.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	private void initViews() {

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		passwordEdit = (EditText) findViewById(R.id.password_editText);
		// The field can be pre-filled from a "passWord" intent extra; without that extra it starts
		// empty.
		passwordEdit.setText(getIntent().getStringExtra("passWord"));
		registerButton = (Button) findViewById(R.id.register_button);
		changeAccountButton = (Button) findViewById(R.id.change_account);
		helpText = (TextView) findViewById(R.id.iLamp_help);
		userNameText = (TextView) findViewById(R.id.user_name);
		portraitView = (ImageView) findViewById(R.id.user_portrait);
		loginButton = (Button) findViewById(R.id.logIn_submit);
		showPasswordToggle = (ToggleButton) findViewById(R.id.is_show_password_toggleButton);
		showPasswordLayout = (LinearLayout) findViewById(R.id.is_show_password_linearLayout1);

		String userName = PrefsUtils.getString(context, "USER_NAME");
		phone = PrefsUtils.getString(context, "USER_PHONE");
		String headPicPath = PrefsUtils.getString(context, "USER_HEADPIC_PATH");

		// Name and portrait are set only when the saved values exist; otherwise the layout
		// defaults stay.
		if (userName != null) {
			userNameText.setText(userName);
		}

		if (headPicPath != null) {
			PictureUtils.loadImageFromString(headPicPath, portraitView);
		}
	}

	@Override
	public void onBackPressed() {
		// After the default handling finishes this activity, an ACTION_MAIN/CATEGORY_HOME intent
		// brings up the device home screen instead of an earlier screen of this app.
		super.onBackPressed();
		// 从应用页面跳转到手机桌面
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	private void initListeners() {
		// 初始化onClick监听
		LoginClickListener onClickListener = new LoginClickListener();
		showPasswordLayout.setOnClickListener(onClickListener);
		registerButton.setOnClickListener(onClickListener);
		changeAccountButton.setOnClickListener(onClickListener);
		helpText.setOnClickListener(onClickListener);
		loginButton.setOnClickListener(onClickListener);
	}

	class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			// For the show-password row, a checked toggle means the text is currently visible. A
			// click while checked masks the text; a click while unchecked shows it. The toggle is
			// then flipped and the cursor moved to the end of the text.
			switch (v.getId()) {
			// 显示或隐藏密码
			case R.id.is_show_password_linearLayout1:

				// 事件处理
				if (showPasswordToggle.isChecked()) {
					// 隐藏密码
					passwordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				} else {
					// 显示密码
					passwordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				}

				// 反转
				showPasswordToggle.setChecked(showPasswordToggle.isChecked() ? false
						: true);
				// 移动光标
				passwordEdit.setSelection(passwordEdit.getText().toString()
						.length() + 0);

				break;

			// 密码登录按钮
			case R.id.logIn_submit:
				String key = passwordEdit.getText().toString();
				// An empty password is rejected with a toast before any request or loading dialog.
				if (key.isEmpty()) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
					break;
				}
				// This loading dialog is closed in both onLoginSuccess and onLoginError.
				LoadingDialogs.showLoading(context, "登录中", true);
				// The typed password is sent as entered; its MD5 is stored only after success.
				UserRepository.login(context, phone, key)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::onLoginSuccess,
								this::onLoginError);
				break;
			case R.id.change_account:
				intent = new Intent(DefaultLogInActivity.this,
						LogInActivity.class);
				startActivity(intent);
				break;
			case R.id.register_button:
				intent = new Intent(DefaultLogInActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.iLamp_help:
				intent = new Intent(context, ILampHelpPageActivity.class);
				startActivity(intent);

				break;

			default:
				break;
			}
		}

		void onLoginSuccess(UserInfo info) {
			Logger.d(UserInfo.class);
			Logger.d(info);
			LoadingDialogs.hideLoading();
			Intent intent = new Intent(DefaultLogInActivity.this,
					AppStartIntroduceActivity.class);
			startActivity(intent);

			// This writes the key AppStartActivity reads for silent login. The hash is taken from
			// the field's current text.
			PrefsUtils.putValue(DefaultLogInActivity.this,
					"USER_PASSWORD_MD5", HashUtils.md5(passwordEdit.getText().toString()));
			DefaultLogInActivity.this.finish();
			RxBus.publish(UserEvent.LOGIN);
		}

		void onLoginError(Throwable e) {
			Logger.d(e);
			LoadingDialogs.hideLoading();
			// A JsonException carries a response body, which is parsed as ResponseWrapper<String>,
			// and the toast reports a wrong account or password. Any other error is reported as a
			// network failure with a suggestion to retry later.
			if (e instanceof JsonException) {
				JsonException jsonException = (JsonException) e;
				ResponseWrapper<String> wrapper = new com.google.gson.Gson().fromJson(
						jsonException.getJson(),
						new com.google.gson.reflect.TypeToken<ResponseWrapper<String>>() {
						}.getType());
				String msg = wrapper.getData();
				Toast.makeText(context, "账号或密码错误！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "登录失败，请检查网络或稍候重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
