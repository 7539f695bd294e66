/*
 * Runs the login screen and keeps the login button disabled until both fields hold at least six
 * characters. On the first few launches it also shows a prompt to register. Submitting checks the
 * password format locally, then calls the user repository and handles the result on the main
 * thread. On success it stores the session in the application object, opens the intro screen,
 * saves an MD5 hash of the password, finishes and publishes a login event; on failure it shows one
 * toast for a server JSON error and another for anything else. In onCreate, hideStateView must run
 * before enableStateClick, because enableStateClick attaches listeners to views that hideStateView
 * looks up.
 */
package com.elvitro.ilamp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.prefs.PreferenceStore;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.exception.JsonException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.helper.UpdateChecker;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.elvitro.ilamp.ui.utils.SimpleTextWatcher;
import com.elvitro.ilamp.ui.utils.StringValidator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LogInActivity extends BaseActivity {

    private EditText accountEditText, passwordEditText;
    private Button loginButton, registerButton, forgetPasswordButton;
    private ToggleButton showPasswordToggle;
    private LinearLayout showPasswordLayout;
    private TextView helpTextView;

    private InputMethodManager inputMethodManager;

    private ILampApplication application;
    /**
     * Holds the activity itself and serves as the context for the application lookup, the loading
     * dialog, the repository call and the toasts.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.d.a.c_2.a(this).a(false);
        setContentView(R.layout.login_layout);

        // Order matters: hideStateView finds the views and the input method manager that
        // enableStateClick and onTouchEvent use later.
        hideStateView();
        enableStateClick();

        UpdateChecker.checkUpdate(this);

        // Reads the stored launch counter, waits 200 ms, then passes the count to showLoginGuide
        // on the main thread.
        Observable.just(PreferenceStore.getInt("extra_open_count"))
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showLoginGuide);
    }

    /**
     * Shows the registration prompt while the stored count is below 3, and increments the counter
     * either way; with a stored count of 2 the dialog shows and 3 is saved, so later launches skip
     * it.
     */
    void showLoginGuide(Integer openCount) {
        if (openCount < 3) {
            MaterialDialog dialog = new MaterialDialog(this);
                    dialog.setTitle("感谢使用")
                    .setMessage("还没有帐号？点此注册！")
                    .setCanceledOnTouchOutside(true)
                    .setPositiveButton("立即注册", view -> onRegisterDialogClick(dialog, view))
                    .setNegativeButton("已有帐号", view -> onLoginDialogClick(dialog, view));
            dialog.show();
        }
        PreferenceStore.putValue("extra_open_count", openCount + 1);
    }

    /**
     * The positive dialog button closes the dialog and opens the registration screen.
     */
    final void onRegisterDialogClick(MaterialDialog dialog, View view) {
        dialog.dismiss();
        startActivityOf(RegisterActivity.class);
    }

    /**
     * The negative dialog button only closes the dialog and leaves the user on the login screen.
     */
    static void onLoginDialogClick(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event that no view consumed hides the soft keyboard if some view has focus; the
        // event then goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null){
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    private void hideStateView(){
        // Besides finding the views, this caches the application object and the input method
        // manager and attaches the text watcher, so it must run before any click or touch
        // handling.
        application = (ILampApplication) context.getApplicationContext();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        accountEditText = (EditText) findViewById(R.id.login_account_editText);
        passwordEditText = (EditText) findViewById(R.id.logIn_password_editText);

        loginButton = (Button) findViewById(R.id.logIn_submit);
        registerButton = (Button) findViewById(R.id.register_button);
        forgetPasswordButton = (Button) findViewById(R.id.comeBack_passWord);

        helpTextView = (TextView) findViewById(R.id.iLamp_help);

        showPasswordLayout = (LinearLayout) findViewById(R.id.is_show_password_linearLayout1);
        showPasswordToggle = (ToggleButton) findViewById(R.id.is_show_password_toggleButton);

        enableEmptyStateClick();
    }

    @SuppressLint("NewApi")
    private void enableEmptyStateClick() {
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String loginId = accountEditText.getText().toString();
                String loginPassword = passwordEditText.getText().toString();
                // Both fields need at least six characters before the button turns blue and
                // becomes enabled; for example, a six-character account with a five-character
                // password keeps it gray and disabled.
                if (!loginId.isEmpty() && loginId.length() >= 6 &&
                        !loginPassword.isEmpty() && loginPassword.length() >= 6) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.blue_button_selector);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.gray_d3_button_shape);
                }
            }
        };

        // One watcher is shared by both fields, so editing either field re-checks both.
        accountEditText.addTextChangedListener(watcher);
        passwordEditText.addTextChangedListener(watcher);
    }

    private void enableStateClick(){
        LoginClickListener clickListener = new LoginClickListener();

        registerButton.setOnClickListener(clickListener);
        forgetPasswordButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        helpTextView.setOnClickListener(clickListener);
        showPasswordLayout.setOnClickListener(clickListener);
    }


    /**
     * A single listener serves every clickable view and dispatches on the view id; as an inner
     * class it can reach the activity's fields.
     */
    class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.is_show_password_linearLayout1:
                    // The toggle's state before the click decides the mode: checked means the text
                    // is visible, so the click masks it again, and vice versa; the toggle is then
                    // flipped to match.
                    if (showPasswordToggle.isChecked()){
                        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }else {
                        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    showPasswordToggle.setChecked(!showPasswordToggle.isChecked());
                    // Moves the cursor to the end of the password after the display mode changes.
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    break;
                case R.id.logIn_submit:
                    final String account = accountEditText.getText().toString();
                    final String password = passwordEditText.getText().toString();
                    // The password format is checked locally before any network call; an invalid
                    // password is cleared, a red hint replaces it and the login button is disabled
                    // until the watcher enables it again.
                    if (StringValidator.isValidPassword(password)) {
                        LoadingDialogs.showLoading(context, "登录中", true);
                        // The result is observed on the main thread so that both handlers can
                        // touch views and show toasts; each handler hides the loading dialog
                        // opened just before the call.
                        UserRepository.login(context, account, password)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onLoginSuccess, this::onLoginFailure);
                    } else {
                        passwordEditText.setText(null);
                        passwordEditText.setHint(R.string.invalid_passWord);
                        passwordEditText.setHintTextColor(getResources().getColor(R.color.red));
                        loginButton.setEnabled(false);
                        loginButton.setBackgroundResource(R.drawable.gray_d3_button_shape);
                    }
                    break;
                case R.id.register_button:
                    Intent intentSign = new Intent(LogInActivity.this, RegisterActivity.class);
                    // With CLEAR_TOP, if a registration screen already runs in this task, the
                    // activities above it are closed instead of a second instance being stacked.
                    intentSign.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentSign);
                    break;
                case R.id.iLamp_help:
                    Intent helpIntent = new Intent(LogInActivity.this,ILampHelpPageActivity.class);
                    startActivity(helpIntent);
                    break;
                case R.id.comeBack_passWord:
                    Intent intentPassword = new Intent(LogInActivity.this, RevisePassWordActivity.class);
                    startActivity(intentPassword);
                    break;
                default:
                    break;
            }
        }

        void onLoginSuccess(UserInfo userInfo){
            LoadingDialogs.hideLoading();

            // The session built from the returned user info is stored in the application object
            // before the next screen starts.
            application.saveLoginSession(userInfo.toLoginSuccessEntity());

            Intent introduceIntent = new Intent(LogInActivity.this, AppStartIntroduceActivity.class);
            startActivity(introduceIntent);

            // Only a non-empty typed password is hashed with MD5 and kept in preferences under
            // USER_PASSWORD_MD5.
            if ((passwordEditText.getText().toString()!=null)&&!passwordEditText.getText().toString().isEmpty())
                PrefsUtils.putValue(LogInActivity.this,
                        "USER_PASSWORD_MD5", HashUtils.md5(passwordEditText.getText().toString()));

            // finish only schedules the close, so the login event below is still published to
            // listeners elsewhere.
            finish();

            // 发送登录状态
            RxBus.publish(UserEvent.LOGIN);
        }

        void onLoginFailure(Throwable throwable) {
            LoadingDialogs.hideLoading();
            // A JsonException is treated as the server rejecting the credentials and gets an
            // "account or password wrong" toast; any other error is reported as a network or
            // temporary failure.
            if (throwable instanceof JsonException) {
                Gson gson = new Gson();
                ResponseWrapper<String> wrapper = gson.fromJson(((JsonException) throwable).getJson(), new TypeToken<ResponseWrapper<String>>(){}.getType());
                Toast.makeText(context, "账号或密码错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LogInActivity.this, "登录失败，请检查网络或稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
