/*
 * Base fragment that lays a retry-capable state view over its root layout, then calls the
 * initViews and initData hooks in that order. The Activity given to onAttach is kept, so
 * getHostActivity, getContext and navigateTo still have a host when getActivity returns null. A
 * retry click on the overlay reaches onRetry through RetryClickListener.
 */
package com.elvitro.ilamp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.exception.ViewException;
import com.github.nukc.stateview.StateView;

public class StatefulFragment extends com.trello.rxlifecycle.components.RxFragment
{
    private Activity activity;

    /**
     * 加载状态视图
     */
    private StateView stateView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        this.activity = activity;
    }

    /**
     * Unchecked cast to whatever Activity subtype the caller expects, so a wrong type fails at the
     * call site with ClassCastException.
     */
    public <T extends Activity> T getHostActivity()
    {
        return (T) (activity != null ? activity : getActivity());
    }

    @Override
    public Context getContext()
    {
        return getHostActivity();
    }

    /**
     * 可通过重写此方法来修改自己的布局
     *
     * @param view               view
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The root must be a ViewGroup so the state view can be added as a child; any other root
        // throws ViewException before the init hooks run.
        if (view instanceof ViewGroup)
        {
            // 在布局上叠加状态视图
            stateView = new StateView(getContext());
            stateView.setOnRetryClickListener(RetryClickListener.create(this));
            stateView.setClickable(true);
            ((ViewGroup) view).addView(stateView);
        }
        else
        {
            throw new ViewException("");
        }

        initViews();
        initData();
    }

    //初始化View
    protected void initViews()
    {
        //重写
    }

    //初始化数据
    protected void initData()
    {
        //重写
    }

    /**
     * 跳转到指定页面
     *
     * @param cls Class
     */
    public void navigateTo(Class<? extends Activity> cls)
    {
        super.startActivity(new Intent(getHostActivity(), cls));
    }

    /**
     * 重试操作
     */
    protected void onRetry()
    {
    }
}
