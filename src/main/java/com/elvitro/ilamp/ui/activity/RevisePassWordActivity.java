/*
 * Runs a password-reset screen in three stages: the user enters a phone number, which is checked
 * as registered before an SMS code is requested, then enters the code for verification, then sets
 * a new password. Each stage is gated by text watchers that enable the next button or row only
 * when the input has the required length. Remote checks return on the main thread and unlock the
 * next inputs. The password change reports back through the handler, which on success logs in with
 * the new password and opens the start screen.
 */
package com.elvitro.ilamp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.report.AccountRequests;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.utils.StringValidator;

import rx.android.schedulers.AndroidSchedulers;

public class RevisePassWordActivity extends BaseActivity {

	private Button sendCodeButton,okButton,backLogInButton;
	private LinearLayout codeLayout,countdownLayout,showPasswordLayout;
	private RelativeLayout verificationLayout;
	private ToggleButton showPasswordToggle;
	private TextView helpText;
	private Chronometer chronometer;
	EditText phoneInput;
	private EditText codeInput;
	EditText passwordInput;
	private InputMethodManager inputMethodManager;
	Context context;
	/**
	 * Message codes matched against msg.what in the handler: 17 triggers a login with the new
	 * password and 18 shows a failure toast.
	 */
	private static final int REVISE_PASSWORD_SUCCEED = 17;
	private static final int REVISE_PASSWORD_FAILED = 18;
	/**
	 * Handles messages on the main thread, since the activity passes it to AccountRequests. It
	 * reads context and the input fields, so it must not run before onCreate has set them.
	 */
	private Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is hidden first, so it closes for either result and for any
			// unknown message code.
			LoadingDialogs.hideLoading();
			switch (msg.what) {
			case REVISE_PASSWORD_SUCCEED:
				UserRepository.login(context,phoneInput.getText().toString(),passwordInput.getText().toString())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onLoginSuccess,this::onLoginError);
				break;

			case REVISE_PASSWORD_FAILED:
				Toast.makeText(RevisePassWordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		private void onLoginSuccess(UserInfo user) {
			Intent intent = new Intent(context, AppStartIntroduceActivity.class);
			startActivity(intent);
			// Stores an MD5 of the new password after a successful login, before the activity
			// finishes.
			PrefsUtils.putValue(context,"USER_PASSWORD_MD5",HashUtils.md5(passwordInput.getText().toString()));
			finish();
		}
		private void onLoginError(Throwable throwable) {
			Toast.makeText(context, "登录失败，请检查网络或者更换账号重试", Toast.LENGTH_LONG).show(); 
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_password_layout);
		// Assigned before hideStateView, because the watchers and callbacks wired there read
		// context.
		context = this;
		hideStateView();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the keyboard on a touch-down that reaches the activity, meaning no child view
		// consumed it. It relies on inputMethodManager, which hideStateView sets during onCreate.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			View focused = this.getCurrentFocus();
			if(focused != null){
				inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Looks up every view, then wires the watchers and click listeners. It must run after
	 * setContentView, or findViewById returns null.
	 */
	private void hideStateView() {
		inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		phoneInput = (EditText) findViewById(R.id.phoneNumber);
		sendCodeButton = (Button) findViewById(R.id.send_verification);
		codeLayout = (LinearLayout) findViewById(R.id.rerificationCode_layout);
		codeInput = (EditText) findViewById(R.id.verificationCode);
		verificationLayout = (RelativeLayout) findViewById(R.id.verification_layout1);
		passwordInput = (EditText) findViewById(R.id.passWord);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		okButton = (Button) findViewById(R.id.ok);
		backLogInButton = (Button) findViewById(R.id.back_logIn);
		countdownLayout = (LinearLayout) findViewById(R.id.countdown_layout);
		helpText = (TextView) findViewById(R.id.iLamp_help);
		showPasswordLayout = (LinearLayout) findViewById(R.id.is_show_password_linearLayout1);
		showPasswordToggle = (ToggleButton) findViewById(R.id.is_show_password_toggleButton);
		enableEmptyStateClick();
		enableStateClick();
	}

	private void enableEmptyStateClick() {
		phoneInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Eleven characters is the point at which the number is validated. An invalid
				// number clears the field, which fires this watcher again with length 0 and so
				// turns the button gray. For example, 11 digits failing isMobileNumber leave an
				// empty field with a red error hint.
				if(s.length() >= 11){
					if(StringValidator.isMobileNumber(s.toString())){
						sendCodeButton.setEnabled(true);
						sendCodeButton.setBackgroundResource(R.drawable.blue_button_selector);
					}else{
						sendCodeButton.setEnabled(false);
						phoneInput.setText(null);
						phoneInput.setHintTextColor(getResources().getColor(R.color.red));
						phoneInput.setHint(R.string.phone_number_error);
					}
				}else{
					sendCodeButton.setEnabled(false);
					sendCodeButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
				}	
			}
		});
		
		codeInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Only exactly six characters enables the verify row. A seventh character disables
				// it again.
				if(s.length() == 6){
					codeLayout.setEnabled(true);
					codeLayout.setBackgroundColor(context.getResources().getColor(R.color.blue));
					countdownLayout.setVisibility(View.GONE);
				}else{
					codeLayout.setEnabled(false);
					codeLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_CC));
				}		
			}
		});

		passwordInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() >= 6){
					okButton.setEnabled(true);
					okButton.setBackgroundResource(R.drawable.blue_button_selector);
				}else{
					okButton.setEnabled(false);
					okButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
			    }
			}
		});
	}

	private void enableStateClick() {
		ClickListener clicker = new ClickListener();
		sendCodeButton.setOnClickListener(clicker);
		codeLayout.setOnClickListener(clicker);
		// The verify row starts disabled until the code watcher sees six characters.
		codeLayout.setEnabled(false);
		showPasswordLayout.setOnClickListener(clicker);
		okButton.setOnClickListener(clicker);
		backLogInButton.setOnClickListener(clicker);
		helpText.setOnClickListener(clicker);
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			// 61 marks a fresh countdown; the first tick starts from the chronometer base
			long countdown = 61;
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if(countdown == 61){
					countdown = chronometer.getBase();
				}else{
					countdown -= 1;
				}
				if(countdown <= 0){
					chronometer.stop();
					phoneInput.setEnabled(true);
					sendCodeButton.setEnabled(true);
					sendCodeButton.setBackgroundResource(R.drawable.blue_button_selector);
					sendCodeButton.setText(R.string.again_send_verification_code);
					countdownLayout.setVisibility(View.GONE);
					countdown = 61;
				}
				chronometer.setText(countdown+"s");			
			}
		});
	}

	class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_verification:
				LoadingDialogs.showLoading(context, "", true);
				UserRepository.isPhoneRegistered(phoneInput.getText().toString())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onSendCodeResult,this::onCheckPhoneError);
				break;

			case R.id.rerificationCode_layout:
				String phone= phoneInput.getText().toString();
				String code= codeInput.getText().toString();
				// The code is submitted twice: once through AccountRequests with the handler, and
				// once through UserRepository, whose result drives onVerifyCodeResult.
				AccountRequests.verifySmsCode(Long.valueOf(phone), code,handler);
				LoadingDialogs.showLoading(context, "", true);
				UserRepository.verifySmsCode(phone,code)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onVerifyCodeResult,this::onVerifyCodeError);
				break;

			case R.id.is_show_password_linearLayout1:
				// The toggle is flipped by hand because the click lands on the surrounding layout.
				// A checked toggle means the password is currently visible, so it is masked again.
				if(showPasswordToggle.isChecked()){
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}	
				showPasswordToggle.setChecked(!showPasswordToggle.isChecked());
				// Changing the transformation method moves the cursor, so it is put back at the
				// end of the text.
				passwordInput.setSelection(passwordInput.getText().length());
				break;

			case R.id.ok:
				String password1 = passwordInput.getText().toString();
				if(StringValidator.isValidPassword(password1)){
					// The password is sent as HashUtils.hash of the text, together with the phone
					// number and the SMS code. The outcome arrives through the handler as code 17
					// or 18.
					AccountRequests.changePassword(phoneInput.getText().toString(),HashUtils.hash(password1),codeInput.getText().toString(),handler);
					LoadingDialogs.showLoading(context, "", true);
				}else{
					passwordInput.setText(null);
					passwordInput.setHint(R.string.invalid_passWord);
					passwordInput.setHintTextColor(getResources().getColor(R.color.red));
				}
				break;

			case R.id.back_logIn:
				Intent intent = new Intent(RevisePassWordActivity.this,LogInActivity.class);
				startActivity(intent);
				break;		

			case R.id.iLamp_help:
				Intent intent1 = new Intent(context,ILampHelpPageActivity.class);
				startActivity(intent1);
				break;	
			}
		}
		
		void onSendCodeResult(ResponseWrapper response) {
			// A status of 10000 is treated as success here and in the other result callbacks. The
			// loading dialog stays open until the SMS request finishes in onGetCodeResult or
			// onGetCodeError.
			if(response.getStatus() == 10000){
				phoneInput.setEnabled(false);
				sendCodeButton.setEnabled(false);
				sendCodeButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
				countdownLayout.setVisibility(View.VISIBLE);
				// The base serves as the countdown's start value in seconds for the tick listener,
				// not as a clock time.
				chronometer.setBase(60);
				chronometer.start();
				UserRepository.sendSmsCode(phoneInput.getText().toString(),"1")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onGetCodeResult,this::onGetCodeError);
			}else{
				LoadingDialogs.hideLoading();
				showToast(response.getMsg());
			}
		}
		
		void onGetCodeResult(ResponseWrapper response) {
			LoadingDialogs.hideLoading();
			if(response.getStatus() == 10000){
				Toast.makeText(RevisePassWordActivity.this,"获取验证码成功", Toast.LENGTH_SHORT).show();
				codeInput.setEnabled(true);
				codeInput.setFocusable(true);
				codeInput.requestFocus();
				// Toggles the soft keyboard so the user can type the code into the newly focused
				// field.
				inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				LoadingDialogs.hideLoading();
				showToast(response.getMsg());
			}
		}
		
		void onGetCodeError(Throwable throwable) {
			LoadingDialogs.hideLoading();
			Logger.d(throwable);
			Toast.makeText(RevisePassWordActivity.this,"获取验证码码失败，请检查网络或稍候重试", Toast.LENGTH_SHORT).show();
		}
		
		void onCheckPhoneError(Throwable throwable) {
			LoadingDialogs.hideLoading();
			Toast.makeText(context, "检查手机号码失败，请检查网络或稍候重试", Toast.LENGTH_SHORT).show();
		}
		
		void onVerifyCodeResult(ResponseWrapper response) { 
			// The label is created before the status check, because both branches add it in place
			// of the row's original children.
			TextView textview = new TextView(context);
			if(response.getStatus() == 10000){
				phoneInput.setEnabled(false);
				sendCodeButton.setEnabled(false);
				sendCodeButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
				codeInput.setEnabled(false);
				codeLayout.setEnabled(false);
				// The whole verification row is replaced by a label. The phone, send button and
				// code inputs are disabled, so this stage cannot run again.
				verificationLayout.removeAllViews();
				verificationLayout.setGravity(Gravity.CENTER);
				verificationLayout.setBackgroundColor(getResources().getColor(R.color.gray_CC));
				textview.setTypeface(Typeface.DEFAULT_BOLD);
				textview.setTextColor(context.getResources().getColor(R.color.white));
				textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px26));
				textview.setText(R.string.pass_verification);
				verificationLayout.addView(textview);
				passwordInput.setEnabled(true);
				passwordInput.setHint(R.string.password_alert);
				passwordInput.setFocusable(true);
				passwordInput.requestFocus();
				inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				codeInput.setText(null);
				codeInput.setHint("点击再次输入");
				// The code row's children are replaced by an error label and the row is disabled.
				// Typing six characters again re-enables it through the code watcher, but that
				// label stays in place.
				codeLayout.removeAllViews();
				codeLayout.setBackgroundColor(context.getResources().getColor(R.color.red));
				textview.setTypeface(Typeface.DEFAULT_BOLD);
				textview.setTextColor(context.getResources().getColor(R.color.white));
				textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px26));
				textview.setText("验证码错误");
				codeLayout.addView(textview);
				codeLayout.setEnabled(false);
			}
		}

		void onVerifyCodeError(Throwable throwable) {
			LoadingDialogs.hideLoading();
			Logger.d(throwable);
			Toast.makeText(RevisePassWordActivity.this,"验证码有错，请确认", Toast.LENGTH_SHORT).show();
		}
	}
}
