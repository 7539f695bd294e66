/*
 * Ends sign-up: reads the phone and plain password that RegisterActivity passes in its intent,
 * stores the phone and an MD5 of the password in preferences, and offers a button that logs in
 * with them. If either extra is missing, it opens the login screen and finishes. A successful
 * login opens the intro screen, finishes this one and publishes a LOGIN event on RxBus; a failure
 * shows a toast built from the server's JSON when there is one.
 */
package com.elvitro.ilamp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.exception.JsonException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册成功界面
 */

public class RegisterSuccessActivity extends BaseActivity {

    private Button successButton;
    Context context;
    String phone;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_success_layout);
        hideStateView();
    }

    private void hideStateView() {
        context = this;
        Intent intent = getIntent();
        phone = intent.getStringExtra("USER_PHONE");
        password = intent.getStringExtra("USER_PASSWORD");

        // If either extra is missing, nothing is saved and no button is wired; the activity opens
        // LogInActivity and finishes.
        if (phone == null || password == null) {
            Intent loginIntent = new Intent(this, LogInActivity.class);
            startActivity(loginIntent);
            finish();
            return;
        }

        PrefsUtils.putValue(context, "USER_PHONE", phone);
        // Only the MD5 digest of the password goes into preferences, while the login call below
        // uses the plain text held in the password field.
        PrefsUtils.putValue(context, "USER_PASSWORD_MD5", HashUtils.md5(password));

        successButton = (Button) findViewById(R.id.register_success);
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogs.showLoading(context, "登录中", true);
                // Results are observed on the main thread so the callbacks can dismiss the dialog,
                // show toasts and start activities.
                UserRepository.login(RegisterSuccessActivity.this, phone, password)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLoginSuccess, this::onLoginFailure);
            }

            private void onLoginSuccess(UserInfo userInfo) {
                LoadingDialogs.hideLoading();
                Intent intent = new Intent(RegisterSuccessActivity.this, AppStartIntroduceActivity.class);
                startActivity(intent);
                finish();
                // finish() only schedules teardown, so the LOGIN event is still published after
                // it.
                RxBus.publish(UserEvent.LOGIN);
            }

            private void onLoginFailure(Throwable e) {
                LoadingDialogs.hideLoading();

                // A JsonException carries the raw response body, which is parsed as
                // ResponseWrapper<String>; its data string is shown, with 账号密码错误 rewritten as
                // 账号或密码错误！ first.
                if (e instanceof JsonException) {
                    String json = ((JsonException) e).getJson();

                    Gson gson = new Gson();
                    ResponseWrapper<String> wrapper = gson.fromJson(json, new TypeToken<ResponseWrapper<String>>() {
                    }.getType());
                    String message = wrapper.getData();
                    message = message.replace("账号密码错误", "账号或密码错误！");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "登录失败，请检查网络或稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
