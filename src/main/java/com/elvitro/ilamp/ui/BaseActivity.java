/*
 * Base for the app's activities, built on RxActivity so its subscriptions end with the activity.
 * It listens on RxBus for UserEvent and reacts only while resumed, so only the page on screen
 * answers a logout, an expiry or a login elsewhere, with at most one dialog at a time. It lazily
 * creates a StateView overlay and a FragmentHelper, and forwards toasts, loading dialogs and
 * activity launches to shared helpers. Subclasses set their layout in onCreate and start their
 * work in initViewState, which runs from onPostCreate.
 */
package com.elvitro.ilamp.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.ui.activity.LogInActivity;
import com.elvitro.ilamp.ui.events.UserEvent;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.widget.enums.SwipeMode;
import com.github.nukc.stateview.StateView;
import com.trello.rxlifecycle.components.RxActivity;

import me.drakeet.materialdialog.MaterialDialog;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 所有页面的基类：绑定生命周期、状态视图、加载框、Toast、页面跳转，以及登录失效的处理
 */
public class BaseActivity extends RxActivity {

    /**
     * 加载状态视图，首次使用时叠加在内容布局之上
     */
    private StateView stateView;

    /**
     * Created on the first getFragmentHelper call, then reused.
     */
    private FragmentHelper fragmentHelper;

    /**
     * 登录失效的提示框，同一时间只弹一个
     */
    private MaterialDialog logoutDialog;

    /**
     * True between onResume and onPause. onUserEvent checks it so activities further down the back
     * stack ignore the event.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler shows dialogs and starts activities, so events are moved to the main thread
        // first. bindToLifecycle ends the subscription at the lifecycle stage that matches
        // onCreate.
        RxBus.on(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserEvent>bindToLifecycle())
                .subscribe(this::onUserEvent);
    }

    /**
     * 子类在 onCreate() 中设置好布局后调用 {@link #initViewState()}
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate has returned, so the layout is already
        // set when initViewState runs.
        initViewState();
    }

    /**
     * 布局设置完成后的初始化（如开始加载数据），子类重写
     */
    protected void initViewState() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivityContext() {
        return this;
    }

    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    public void showDevelopingToast() {
        showToast("正在开发中...");
    }

    /**
     * 打开指定页面
     */
    public void startActivityOf(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * {@link #startActivityOf(Class)}
     */
    public void openActivity(Class<? extends Activity> cls) {
        startActivityOf(cls);
    }

    public FragmentHelper getFragmentHelper() {
        // Lazy and reused; it works on the framework FragmentManager, not a support one.
        if (fragmentHelper == null) {
            fragmentHelper = new FragmentHelper(this, getFragmentManager());
        }
        return fragmentHelper;
    }

    // ============================== 加载框 ==============================

    public void showLoading() {
        LoadingDialogs.showLoading(this, "", true);
    }

    public void hideLoading() {
        LoadingDialogs.hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    // ============================== 状态视图 ==============================

    private StateView getStateView() {
        // Built once. Making it clickable lets it take taps itself, so they do not fall through to
        // the content underneath.
        if (stateView == null) {
            stateView = new StateView(this);
            stateView.setOnRetryClickListener(this::onRetryClick);
            stateView.setClickable(true);
        }
        if (stateView.getParent() == null) {
            // setContentView() 会清空内容布局，所以每次都检查是否还在
            ((ViewGroup) findViewById(android.R.id.content)).addView(stateView);
        }
        return stateView;
    }

    public void showLoadingState() {
        // runOnUiThread lets these be called from background callbacks, since getStateView may add
        // a view to the content layout.
        runOnUiThread(() -> getStateView().c());
    }

    public void showErrorState() {
        runOnUiThread(() -> getStateView().b());
    }

    /**
     * 隐藏状态视图，显示内容
     */
    public void showContentView() {
        runOnUiThread(() -> getStateView().a());
    }

    /**
     * 错误状态下点击重试
     */
    protected void onRetryClick() {
        onRetry();
    }

    /**
     * 重试操作，子类重写
     */
    protected void onRetry() {
    }

    // ============================== 窗口 ==============================

    /**
     * 设置页面的侧滑返回方式，None 时关闭侧滑返回
     */
    public void setSwipeMode(SwipeMode mode) {
        com.d.a.c_2.a(this).a(mode != SwipeMode.None);
    }

    /**
     * 状态栏使用浅色背景（深色图标）或默认
     */
    public void setLightStatusBar(boolean light) {
        View decorView = getWindow().getDecorView();
        // Starts from the current flags and changes only the light-status-bar bit, so other system
        // UI flags set elsewhere are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    // ============================== 登录状态 ==============================

    /**
     * 只由当前显示的页面处理：主动退出直接回到登录页，被挤下线或登录过期先弹框提示
     */
    void onUserEvent(UserEvent event) {
        // Every live activity receives the event, but only the resumed one acts, so the login page
        // or dialog opens once.
        if (!resumed) {
            return;
        }
        switch (event) {
            // LOGOUT goes straight to login, while INVALID and BE_COERCED_OUT ask first. LOGIN and
            // any other value fall to default and are ignored.
            case LOGOUT:
                openLogin();
                break;
            case INVALID:
                showLogoutDialog("登录已过期，请重新登录");
                break;
            case BE_COERCED_OUT:
                showLogoutDialog("您的账号已在其他设备登录");
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog(String message) {
        // While a dialog is showing, further events are dropped; the field is cleared only in
        // onLogoutConfirmed.
        if (logoutDialog != null) {
            return;
        }
        logoutDialog = new MaterialDialog(this);
        // Tapping outside does not dismiss it. The positive button's listener is built from this
        // activity and this dialog instance.
        logoutDialog.setTitle("退出登录")
                .setMessage(message)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", ViewClickListener.create(this, logoutDialog));
        logoutDialog.show();
    }

    /**
     * Clearing the field after dismissing lets a later event show a new dialog.
     */
    final void onLogoutConfirmed(MaterialDialog dialog, View view) {
        dialog.dismiss();
        logoutDialog = null;
        openLogin();
    }

    private void openLogin() {
        Intent intent = new Intent(this, LogInActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the task, leaving login as the only
        // screen, so back cannot return to a logged-out page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 创建与添加 Fragment
     */
    public static class FragmentHelper {
        private final Context context;
        private final FragmentManager fragmentManager;

        FragmentHelper(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        @SuppressWarnings("unchecked")
        public <T extends Fragment> T newInstance(Class<T> cls) {
            // Fragment.instantiate builds the fragment from its class name, so the class needs a
            // public no-argument constructor; the cast holds because the name is cls's own.
            return (T) Fragment.instantiate(context, cls.getName());
        }

        public <T extends Fragment> T getFragment(Class<T> cls) {
            // Returns a new instance on every call; nothing is looked up in the FragmentManager.
            return newInstance(cls);
        }

        /**
         * Returns an open transaction; the caller must add fragments and commit it.
         */
        public FragmentTransaction beginTransaction() {
            return fragmentManager.beginTransaction();
        }
    }
}
