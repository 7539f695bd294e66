/*
 * Runs a three-step sign-up screen: a valid phone number unlocks the send-code button, a
 * registration check and then an SMS request start a 60-tick countdown, and a six-character code
 * is verified before the name and password form is inflated into the same area. hideStateView
 * looks up the views once, and enableEmptyStateClick and enableStateClick then wire their
 * listeners, so the call order in onCreate matters. Network results arrive two ways: Rx
 * subscriptions observed on the main thread call ClickListener callbacks, while AccountRequests
 * reports back through the handler field with numbered messages. The verified code is kept in
 * smsCode and reused by the final register request.
 */
package com.elvitro.ilamp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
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
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.report.AccountRequests;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText deviceNameInput;
    private EditText personNameInput;
    private EditText passwordInput;
    private EditText codeInput;
    private Context context;
    private Chronometer countdownTimer;
    private LinearLayout showPasswordLayout;
    private ToggleButton showPasswordToggle;
    private TextView permissionText;
    /**
     * Null until the code is accepted and showRegisterInfo inflates the step-three form;
     * toggleTitleBar uses it as a flag for that step.
     */
    private View infoView;
    private Button registerButton;
    private Button sendCodeButton;
    private RelativeLayout verificationLayout;
    private RelativeLayout titleLayout;
    private InputMethodManager inputMethodManager;
    private Button checkCodeButton;
    /**
     * Set in verifyCode and sent again with the register request, so it holds the code the server
     * accepted in step two.
     */
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        context = this;
        // The views and the input method manager must be looked up here first, because the two
        // wiring calls below dereference them.
        hideStateView();

        enableEmptyStateClick();
        enableStateClick();
    }

    /**
     * 人为的隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Runs for touches that no child view consumed; on touch-down it hides the keyboard of the
        // focused view. inputMethodManager was already set by hideStateView during onCreate.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            View focusView = getCurrentFocus();
            if (focusView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Fetches only the step-one and step-two views; the step-three inputs live in a layout that
     * showRegisterInfo inflates later.
     */
    private void hideStateView() {
        // 获取输入法管理器
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 获取控件
        phoneInput = (EditText) findViewById(R.id.phoneNumber);
        sendCodeButton = (Button) findViewById(R.id.sendVerificationCode);
        codeInput = (EditText) findViewById(R.id.smsVerificationCode);
        countdownTimer = (Chronometer) findViewById(R.id.chronometer1);
        verificationLayout = (RelativeLayout) findViewById(R.id.verification_layout1);
        permissionText = (TextView) findViewById(R.id.register_permission);
        titleLayout = (RelativeLayout) findViewById(R.id.title_relativeLayout);
        checkCodeButton = (Button) findViewById(R.id.check_verification_code);
    }

    private void enableEmptyStateClick() {
        ClickListener clickListener = new ClickListener();
        // 为按键注册动作
        sendCodeButton.setOnClickListener(clickListener);
        permissionText.setOnClickListener(clickListener);

        // The keyboard library reports open and close changes to toggleTitleBar, which acts only
        // once step three exists.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, this::toggleTitleBar);

        // The listener keeps its own count instead of reading elapsed time; 61 is a sentinel
        // meaning the countdown has not started.
        countdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            long index = 61;

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // On the first tick after start, index takes the base of 60 set in
                // onSendCodeResponse, so the display runs 60s, 59s and onward, and the 61st tick
                // reaches 0.
                if (index == 61) {  // 1分钟
                    index = chronometer.getBase();
                } else {
                    index--;
                }

                // At zero the timer stops, step one is unlocked for a resend, and index returns to
                // the sentinel so the next start reads the base again.
                if (index <= 0) {
                    chronometer.stop();
                    chronometer.setBackgroundResource(R.drawable.ilamp_icon);
                    chronometer.setText("");
                    sendCodeButton.setEnabled(true);
                    phoneInput.setEnabled(true);
                    sendCodeButton.setText(R.string.again_send_verification_code);
                    sendCodeButton.setBackgroundResource(R.drawable.blue_button_selector);
                    index = 61;
                } else {
                    chronometer.setText(index + "s");
                }
            }
        });

        // This button is shown only while the code field holds exactly six characters, as set up
        // in enableStateClick.
        checkCodeButton.setOnClickListener(this::verifyCode);
    }

    /*编辑整个bar的状态，true的话则隐藏作为bar，否则显示*/
    void toggleTitleBar(boolean hiddenState) {
        if (infoView != null) {
            if (hiddenState) {
                titleLayout.setVisibility(View.GONE);
            } else {
                TranslateAnimation translateAnimationInfo = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                titleLayout.setVisibility(View.VISIBLE);
                translateAnimationInfo.setDuration(500);
                titleLayout.setAnimation(translateAnimationInfo);
            }
        }
    }

    /**
     * Stores the entered code in smsCode before sending, because the register request reuses it
     * later. The phone text is parsed to a Long for AccountRequests, and the status comes back to
     * handler, where case 4 acts on it.
     */
    void verifyCode(View v) {
        String deviceId = phoneInput.getText().toString();
        smsCode = codeInput.getText().toString();

        Long groupId = Long.valueOf(deviceId);
        AccountRequests.verifySmsCode(groupId, smsCode, handler);
    }

    private void enableStateClick() {
        // 监听步骤二验证码是否就绪，就唤醒“确定”按钮
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters show the confirm button and reset its text and colour;
                // any other length hides it, so deleting one digit removes it again.
                if (s.length() == 6) {
                    checkCodeButton.setVisibility(View.VISIBLE);
                    checkCodeButton.setText("确定");
                    checkCodeButton.setBackgroundColor(Color.parseColor("#3B5998"));
                } else {
                    checkCodeButton.setVisibility(View.GONE);
                }
            }
        });

        // 监听步骤一手机号是否就绪，同时验证手机号的正确性
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only an 11-character entry is checked against the library's simple mobile
                // pattern; shorter or longer text just keeps the button disabled and grey.
                if (s.length() == 11) {
                    if (com.blankj.utilcode.utils.RegexUtils.isMobileSimple(s.toString())) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setBackgroundResource(R.drawable.blue_button_selector);
                    } else {
                        sendCodeButton.setEnabled(false);
                        // Clearing the text re-enters this watcher with length 0, which takes the
                        // else branch below and greys the button, while the red hint shows the
                        // error.
                        phoneInput.setText(null);
                        phoneInput.setHintTextColor(Color.RED);
                        phoneInput.setHint(R.string.phone_number_error);
                    }
                } else {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
                }
            }
        });
    }

    /**
     * Called from handler case 4 once the server accepts the code. It locks step one, stops any
     * running countdown and replaces everything in the verification area with the step-three form,
     * so the code field and confirm button are gone afterwards.
     */
    private void showRegisterInfo() {
        // 禁止输入手机号码
        phoneInput.setEnabled(false);
        countdownTimer.stop();
        // 禁止发送验证码按钮
        sendCodeButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
        sendCodeButton.setEnabled(false);
        verificationLayout.removeAllViews();
        infoView = LayoutInflater.from(context).inflate(R.layout.register_info_layout, null);
        verificationLayout.addView(infoView);

        deviceNameInput = (EditText) infoView.findViewById(R.id.imamp_name);
        deviceNameInput.setFocusable(true);
        deviceNameInput.requestFocus();
        // Opens the keyboard for the device name field, which has just taken focus.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        personNameInput = (EditText) infoView.findViewById(R.id.person_name);
        passwordInput = (EditText) infoView.findViewById(R.id.password);

        showPasswordLayout = (LinearLayout) infoView.findViewById(R.id.is_show_password_linearLayout1);
        showPasswordToggle = (ToggleButton) infoView.findViewById(R.id.is_show_password_toggleButton);
        registerButton = (Button) infoView.findViewById(R.id.register_ok);

        // 监听步骤三输入框的变化，使用同一个监听事件
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!deviceNameInput.getText().toString().isEmpty() && !personNameInput.getText().toString().isEmpty() &&
                        !passwordInput.getText().toString().isEmpty()) {
                    registerButton.setEnabled(true);
                    registerButton.setBackgroundResource(R.drawable.blue_button_selector);
                } else {
                    registerButton.setEnabled(false);
                    registerButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
                }
            }
        };
        personNameInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
        deviceNameInput.addTextChangedListener(watcher);
        // ClickListener keeps no state, so this new instance dispatches the same way as the one
        // created in enableEmptyStateClick.
        ClickListener clickListener = new ClickListener();
        // 为按键注册动作
        registerButton.setOnClickListener(clickListener);
        showPasswordLayout.setOnClickListener(clickListener);
    }

    /**
     * Dispatches by view id for the send-code button, the permission link, the password visibility
     * row and the register button; the last two exist only after showRegisterInfo.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sendVerificationCode:
                    // The loading dialog stays up through both network steps. It is hidden in
                    // onSendCodeResponse for statuses other than 21000, in onSendCodeFailure, or
                    // in handler.handleMessage after the SMS request reports back.
                    LoadingDialogs.showLoading(context, "发送中", true);
                    UserRepository.isPhoneRegistered(phoneInput.getText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onSendCodeResponse, this::onSendCodeFailure);
                    break;
                case R.id.register_permission:
                    Intent intent = new Intent(RegisterActivity.this, RegisterPermissionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.is_show_password_linearLayout1:
                    //密码的遮挡与可见
                    if (showPasswordToggle.isChecked()) {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    showPasswordToggle.setChecked(!showPasswordToggle.isChecked());
                    //密码框中的文字置于最后一位
                    passwordInput.setSelection(passwordInput.getText().length());
                    break;
                case R.id.register_ok:
                    // 阿拉号长度6-12位
                    if (deviceNameInput.getText().toString().length() < 6) {
                        Toast.makeText(context, "阿拉号长度不正确，[6-12]位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 密码长度6-18位
                    if (passwordInput.getText().toString().length() < 6) {
                        Toast.makeText(context, "密码长度不正确，[6-18]位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String deviceNumber = deviceNameInput.getText().toString();
                    String userName = personNameInput.getText().toString();
                    String userPassword = passwordInput.getText().toString();
                    String userPhone = phoneInput.getText().toString();

                    LoadingDialogs.showLoading(context, "注册中", true);
                    // Sends the code from verifyCode with the phone, the two names and the
                    // password hashed by HashUtils.hash; the plain password is not part of this
                    // request.
                    UserRepository.register(smsCode, userPhone, deviceNumber, userName, HashUtils.hash(userPassword))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onRegisterResponse, this::onRegisterFailure);
                    break;
            }
        }

        /**
         * Only status 21000 continues: the countdown gets its base of 60, step one is locked and
         * the SMS request goes out, with its result handled in handler cases 2 and 3. Status 10000
         * shows the already-registered toast, and any other status shows the server message.
         */
        private void onSendCodeResponse(ResponseWrapper response) {
            int status = response.getStatus();
            if (status == 21000) {
                countdownTimer.setFormat("0");
                // The base is not a clock time here; the tick listener reads this 60 as its
                // starting count.
                countdownTimer.setBase(60);
                countdownTimer.setBackgroundResource(R.drawable.round_image);
                countdownTimer.start();
                // 禁止输入手机号码
                phoneInput.setEnabled(false);
                // 禁止发送验证码按钮
                sendCodeButton.setBackgroundResource(R.drawable.gray_cc_button_shape);
                sendCodeButton.setEnabled(false);
                String phoneNumber = phoneInput.getText().toString();

                Long groupId = Long.valueOf(phoneNumber);

                AccountRequests.sendSmsCode(groupId, handler);

            } else if (status == 10000) {
                LoadingDialogs.hideLoading();
                Toast.makeText(context, "用户已存在", Toast.LENGTH_SHORT).show();
            } else {
                LoadingDialogs.hideLoading();
                showToast(response.getMsg());
            }
        }

        void onSendCodeFailure(Throwable ex) {
            LoadingDialogs.hideLoading();
            Toast.makeText(RegisterActivity.this, "检查手机号码失败，请检查网络或稍候重试", Toast.LENGTH_SHORT).show();
        }

        void onRegisterResponse(ResponseWrapper response) {
            // Hides the dialog that was shown before the register call, whatever the status.
            LoadingDialogs.hideLoading();

            // 注册结果回调
            Message msg0 = new Message();
            // On 10000 the phone and plain password go to RegisterSuccessActivity under USER_PHONE
            // and USER_PASSWORD, the keys it reads; this activity is not finished and stays behind
            // it.
            if (response.getStatus() == 10000) {
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                Intent intent = new Intent(context, RegisterSuccessActivity.class);
                intent.putExtra("USER_PHONE", phone);
                intent.putExtra("USER_PASSWORD", password);
                startActivity(intent);
            } else {
                showToast(response.getMsg());
            }
        }

        void onRegisterFailure(Throwable ex) {
            LoadingDialogs.hideLoading();
            Logger.d("注册失败" + ex);
            showToast("注册失败，请重新注册");
        }
    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper and can touch
     * views. Each message first hides the loading dialog and then acts by what; cases 2 and 4
     * require obj to be an Integer status.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialogs.hideLoading();

            switch (msg.what) {
                case 2://云端获取验证码状态
                    int status = (Integer) msg.obj;
                    // 10000 enables and focuses the code field and opens the keyboard; 10001
                    // unlocks step one for another try; any other status changes nothing besides
                    // hiding the dialog.
                    if (status == 10000) {//成功
                        Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                        codeInput.setEnabled(true);
                        codeInput.setFocusable(true);
                        codeInput.requestFocus();
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else if (status == 10001) {//不成功
                        Toast.makeText(RegisterActivity.this, "获取验证码失败，请重新获取", Toast.LENGTH_SHORT).show();
                        // 使能输入手机号码
                        phoneInput.setEnabled(true);
                        sendCodeButton.setBackgroundResource(R.drawable.blue_button_selector);
                        // 使能发送验证码按钮
                        sendCodeButton.setEnabled(true);
                    }
                    break;
                case 3://获取验证码异常处理
                    // 使能输入手机号码
                    phoneInput.setEnabled(true);
                    sendCodeButton.setBackgroundResource(R.drawable.blue_button_selector);
                    // 使能发送验证码按钮
                    sendCodeButton.setEnabled(true);
                    Toast.makeText(RegisterActivity.this, "获取验证码码失败，请检查网络或稍候重试", Toast.LENGTH_SHORT).show();
                    break;
                case 4:// 云端提交验证码情况
                    int smsStatus = (Integer) msg.obj;
                    // 10000 moves to step three. 21002 turns the confirm button into a red error
                    // label, which stays until the code field's length changes and its watcher
                    // resets or hides the button.
                    if (smsStatus == 10000) {// 验证码正确
                        showRegisterInfo();
                    } else if (smsStatus == 21002) {// 验证码错误
                        checkCodeButton.setText(R.string.verification_code_error);
                        checkCodeButton.setBackgroundColor(Color.RED);
                    }
                    break;
                case 5:
                    Toast.makeText(RegisterActivity.this, "验证码有错，请确认", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
}
