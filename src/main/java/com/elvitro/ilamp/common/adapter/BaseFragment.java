/*
 * Dialog fragment base, built on RxLifecycle's RxDialogFragment, that keeps the host Activity from
 * onAttach and appends a StateView to the root layout once the view exists. onViewCreated rejects
 * a root that is not a ViewGroup, sends retry taps to onRetry, then calls onStateViewReady and
 * onDataReady in that order. The show methods hand their StateView work to AppUtils.runAsync, and
 * that work reads stateView, which stays null until onViewCreated has run.
 */
package com.elvitro.ilamp.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.exception.ViewException;
import com.github.nukc.stateview.StateView;

/**
 * 附带用于加载数据、错误提示等的Fragment
 */


public abstract class BaseFragment extends com.trello.rxlifecycle.components.RxDialogFragment {

    private StateView stateView;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * @param <T> 可指定强转类型，使用时注意不要强转错误的Activity
     * @return 优先返回 onAttach() 时保存的 Activity，否则返回 getActivity()
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getHostActivity() {
        // The cast is unchecked, so asking for the wrong Activity type fails with
        // ClassCastException at the caller's assignment, not here.
        return activity != null ? (T) activity : (T) getActivity();
    }

    /**
     * 使用宿主 Activity 作为 Context
     */
    @Override
    public Context getContext() {
        // Because of this override, the StateView built in onViewCreated and any subclass code get
        // the host Activity as their Context.
        return getHostActivity();
    }

    /**
     * {@link android.app.Fragment#onViewCreated(View, Bundle)}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 根布局必须是 ViewGroup，才能添加 StateView
        if (!(view instanceof ViewGroup))
            throw new ViewException("");

        // 上面检测过已经是指定上面的子类
        stateView = new StateView(getContext());
        // Retry taps do nothing unless a subclass overrides onRetry.
        stateView.setOnRetryClickListener(this::onRetry);
        stateView.setClickable(true);

        ((ViewGroup) view).addView(stateView);

        // onStateViewReady runs before onDataReady, so setup done there is already in place when
        // onDataReady runs.
        onStateViewReady();
        onDataReady();
    }

    /**
     * Fragment 类似于 Activity的 onCreate()方法, StateView加载完成
     */
    protected void onStateViewReady() {

    }

    /**
     * {@link #onStateViewReady()}
     */
    protected void onDataReady() {

    }

    /**
     * 在Fragment中加载数据显示时, 发生错误时 点击重新加载
     */
    protected void onRetry() {

    }


    /**
     * 允许点击操作内容View
     */
    private void enableContentClick() {
        stateView.c().setClickable(true);
    }

    /**
     * 显示数据加载中状态
     */
    public void showLoading() {
        AppUtils.runAsync(this::enableContentClick);
    }

    /**
     * 允许点击Empty Error View
     */
    private void enableEmptyClick() {
        stateView.b().setClickable(true);
    }


    /**
     * 显示数据加载错误
     */
    public void showError() {
        AppUtils.runAsync(this::enableEmptyClick);
    }

    /**
     * 隐藏 State View, 显示指定的View内容
     */
    private void hideStateView() {
        stateView.a();
    }

    /**
     * 显示数据为空
     */
    public void showEmpty() {
        AppUtils.runAsync(this::hideStateView);
    }

    /**
     * 对话框是否正在显示
     */
    public boolean isDialogShowing() {
        // getDialog() is null when the fragment is not shown as a dialog, so the null check must
        // come first.
        return getDialog() != null && getDialog().isShowing();
    }
}
