/*
 * Base fragment on RxFragment with typed access to its host activity and application. Its
 * FragmentHelper is built over the child fragment manager, so fragments added through it are
 * nested inside this fragment rather than added to the activity.
 */
package com.elvitro.ilamp.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * 绑定生命周期的 Fragment 基类
 */
public class BaseFragment extends RxFragment {

    private BaseActivity.FragmentHelper fragmentHelper;

    @SuppressWarnings("unchecked")
    public <T extends Activity> T getHostActivity() {
        return (T) getActivity();
    }

    public Application getHostApplication() {
        // Only usable while attached; before that the host is null and this call throws.
        return getHostActivity().getApplication();
    }

    public Application getApplication() {
        return getHostApplication();
    }

    /**
     * 打开指定页面
     */
    public void openActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getHostActivity(), cls));
    }

    /**
     * 子 Fragment 的创建与添加
     */
    public BaseActivity.FragmentHelper getFragmentHelper() {
        if (fragmentHelper == null) {
            // Context comes from the host activity, but transactions go to this fragment's child
            // manager.
            fragmentHelper = new BaseActivity.FragmentHelper(getHostActivity(), getChildFragmentManager());
        }
        return fragmentHelper;
    }
}
