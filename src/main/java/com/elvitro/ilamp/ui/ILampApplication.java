/*
 * Application start-up: initializes shared utilities, the environment, the image loader, the IM
 * client and the recorder, then subscribes to RxBus for messages, pushes and user events. The
 * logged-in user's session lives only in memory. onNotificationEvent(UserBean) stores it and
 * connects IM with its token, and any user event other than LOGIN clears it together with the
 * saved USER_PASSWORD_MD5 preference. While no activity is visible, new messages and pushes become
 * system notifications that open AppStartActivity with the message attached.
 */
package com.elvitro.ilamp.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.c.a.a.RecordException;
import com.c.a.a.RecordManager;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.AppEnvironment;
import com.elvitro.ilamp.im.IMManager;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.im.model.message.BaseMessage;
import com.elvitro.ilamp.im.model.message.IMMessage;
import com.elvitro.ilamp.im.model.message.PushMessage;
import com.elvitro.ilamp.im.model.message.IMTextMessage;
import com.elvitro.ilamp.ui.activity.AppStartActivity;
import com.elvitro.ilamp.ui.bean.LoginSuccessEntity;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.utils.Notifier;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：启动时的全局初始化，以及当前登录用户的会话
 */
public class ILampApplication extends Application {
    private UserBean userSession;
    private LoginSuccessEntity loginEntity;
    private boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        // These are two different AppUtils classes, and both need the Application before use.
        AppUtils.init(this);
        com.elvitro.ilamp.common.utils.AppUtils.init(this);
        AppEnvironment.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        IMManager.init(this);
        // A recorder start-up failure is logged and start-up continues without rethrowing.
        try {
            RecordManager.initialize(this);
        } catch (RecordException e) {
            Logger.e(e);
        }
        // Subscriptions are made last, after IMManager and the other helpers are initialized.
        listen();
    }

    /** The app's own handlers of the messages and user events published on RxBus. */
    void listen() {
        // Made once from onCreate and never unsubscribed, so they last as long as the process.
        RxBus.on(BaseMessage.class).subscribe(IMMessageSubscriber.create(this));
        RxBus.on(PushMessage.class).subscribe(IMStatusSubscriber.create(this));
        RxBus.on(UserEvent.class).subscribe(this::onUserEvent);
    }

    public boolean isLoggedIn() {
        // Only userSession counts; a loginEntity saved on its own does not make this true.
        return userSession != null;
    }

    public UserBean getUserSession() {
        return userSession;
    }

    public LoginSuccessEntity getLoginEntity() {
        return loginEntity;
    }

    public LoginSuccessEntity getLoginSuccessEntity() {
        return loginEntity;
    }

    public void saveLoginSession(LoginSuccessEntity entity) {
        loginEntity = entity;
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 登录后得到的用户信息：保存为会话，并用其令牌连接消息服务
     */
    public void onNotificationEvent(UserBean user) {
        // The session is stored before connecting, so isLoggedIn is already true once IM starts
        // delivering.
        userSession = user;
        IMManager.connect(user.getUserToken());
    }

    /**
     * 推送消息：应用不在前台时发出通知，点击后由启动页带着该消息启动
     */
    public void onNotificationEvent(PushMessage message) {
        notifyMessage("extra_push_message", message, message.getPushContent());
    }

    /**
     * 新消息：应用不在前台时发出通知，点击后由启动页带着该消息启动；服务器的系统通知不发
     */
    public void onNewMessage(BaseMessage message) {
        if (message.getType() == IMConversationType.SYSTEM) {
            return;
        }
        // Only text messages supply body text; any other kind is notified with an empty string.
        notifyMessage("extra_im_message", message, message instanceof IMTextMessage ? ((IMTextMessage) message).getContent() : "");
    }

    /**
     * One notification per conversation, titled with the sender's name (a friend's, else the sender's id); its tap
     * titles the chat as Home's list does: a group's name, else a friend's remark, else that name.
     */
    private void notifyMessage(String extra, BaseMessage message, String text) {
        // Nothing is posted while any activity is visible.
        if (com.elvitro.ilamp.common.utils.AppUtils.isActivityVisible()) {
            return;
        }
        // The cast requires the message to be an IMMessage; both callers pass messages from RxBus
        // subscriptions.
        String sender = ((IMMessage) message).getSenderUserId();
        ResultsFriendListBean friend = new FriendDao(this).findFriend(sender, new Handler(Looper.getMainLooper()));
        // For example, sender u1 with no stored friend gives name and title u1. A friend with
        // remark Mom gives the friend's user name as name and Mom as title.
        String name = friend == null ? sender : friend.getfPhone().getUserName();
        String title = friend == null || friend.getRemarks() == null ? name : friend.getRemarks();
        // For a group the title is replaced by the group's name, or by null when the group is not
        // found.
        if (message.getType() == IMConversationType.GROUP) {
            ResultsGroupListBean group = new GroupStore(this).loadGroup(message.getTargetId(), new Handler(Looper.getMainLooper()));
            title = group == null ? null : group.getGroupName();
        }
        Intent intent = new Intent(this, AppStartActivity.class).putExtra(extra, message).putExtra("FRIEND_NICK_NAME", title);
        // The id is targetId.hashCode(), which is the same for every message in a conversation.
        Notifier.notifyNewMessage(intent, message.getTargetId().hashCode(), null, name, text);
    }

    /**
     * 退出、过期或被挤下线时清除会话与保存的密码，下次启动进入登录页
     */
    void onUserEvent(UserEvent event) {
        // Logout, expiry or being forced out all end the session; the password preference is
        // blanked rather than removed.
        if (event != UserEvent.LOGIN) {
            userSession = null;
            loginEntity = null;
            initialized = false;
            PrefsUtils.putValue(this, "USER_PASSWORD_MD5", "");
        }
    }
}
