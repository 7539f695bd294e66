/*
 * Routes the app at launch. If the application already holds a session, it opens the home screen
 * at once. Otherwise it tries a silent login with the phone and MD5 password saved in preferences,
 * and falls back to a login screen when nothing is saved or the login fails. Message extras from
 * the launching intent decide whether a private or group conversation opens on top of the home
 * screen. readPushExtras must run before initLoginState, because the session branch calls
 * openNextScreen synchronously and that method reads the two message fields.
 */
package com.elvitro.ilamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.model.message.PushMessage;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.conversation.activity.GroupConversationActivity;
import com.elvitro.ilamp.ui.conversation.activity.PrivateConversationActivity;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

public class AppStartActivity extends BaseActivity {
    /**
     * Parcelable extras from the launching intent. Either may be null, and imMessage takes
     * precedence when both are present.
     */
    private PushMessage pushMessage;
    private BaseMessage imMessage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start_layout);
        readPushExtras();

        initLoginState();

        // Beta builds show the version name, the version code and the API base URL as a long
        // toast.
        if (AppUtils.isBeta()) {
            com.blankj.utilcode.utils.AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
            String text = appInfo.getVersionName() + " - " + appInfo.getVersionCode() + "\n" + ApiClient.baseUrl;
            AppUtils.showToast(text, Toast.LENGTH_LONG);
            AppUtils.showToast(text, Toast.LENGTH_LONG);
        }
    }

    private void initLoginState() {
        ILampApplication application = (ILampApplication) getApplication();
        if (application.isLoggedIn()) {
            openNextScreen(application.getUserSession());
            finish();
        } else {
            // USER_PASSWORD_MD5 is the key DefaultLogInActivity writes after a successful password
            // login.
            String USER_PHONE_STRING = "USER_PHONE";
            String USER_PASSWORD_MD5 = "USER_PASSWORD_MD5";
            // 读取保存的phone和密码
            String phone = PrefsUtils.getString(this, USER_PHONE_STRING);
            String password = PrefsUtils.getString(this, USER_PASSWORD_MD5);
            // Both saved values must be non-empty. If either is missing, the user goes to the full
            // login screen instead.
            if (!ValueUtils.isEmpty(phone) && !ValueUtils.isEmpty(password)) {//判断是不是第二次登录
                // The login runs asynchronously. Results are observed on the main thread because
                // both callbacks start activities and show toasts.
                UserRepository.loginWithMd5(this, phone, password)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onLoginSuccess, this::logError);
            } else {
                startActivity(new Intent(this, LogInActivity.class));
                finish();
            }
        }
    }

    /**
     * Navigation happens first, then this screen closes, and finally UserEvent.LOGIN goes out on
     * the RxBus for any listeners.
     */
    void onLoginSuccess(UserInfo user) {
        openNextScreen(new UserBean(user));
        finish();
        RxBus.publish(UserEvent.LOGIN);
    }

    /**
     * Any failure of the silent login shows one toast and opens the password-only login screen.
     */
    void logError(Throwable e) {
        Toast.makeText(this, "登录失败，请重新登录", Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, DefaultLogInActivity.class));
        finish();
    }

    private void readPushExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            pushMessage = intent.getParcelableExtra("extra_push_message");
            imMessage = intent.getParcelableExtra("extra_im_message");
            Logger.d(pushMessage);
            Logger.d(imMessage);
        }
    }

    private void openNextScreen(UserBean user) {
        // Home is started first, so the conversation started below lands above it and backing out
        // of it returns to home.
        startActivityOf(HomeActivity.class);
        // 通知带来的消息：在主页之上打开它的会话，如主页的会话列表
        BaseMessage message = imMessage != null ? imMessage : pushMessage;
        IMConversationType type = message == null ? null : message.getType();
        // Only the PRIVATE and GROUP types open a conversation. A null message or any other type
        // leaves just the home screen.
        if (type == IMConversationType.PRIVATE || type == IMConversationType.GROUP) {
            Intent intent = new Intent(this, type == IMConversationType.PRIVATE ? PrivateConversationActivity.class : GroupConversationActivity.class);
            // The nickname is copied from the launching intent, not from the message.
            intent.putExtra("FRIEND_NICK_NAME", getIntent().getStringExtra("FRIEND_NICK_NAME"));
            intent.putExtra("TARGET_ID", message.getTargetId());
            startActivity(intent);
        }
    }
}
