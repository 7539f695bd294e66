/*
 * Shows the signed-in user's profile screen. The portrait and name come from the login data kept
 * by ILampApplication. The help list for the user's phone number is fetched and only logged, and
 * taps on two menu rows open other activities. Views are bound in onCreateView, used in
 * onViewCreated and unbound in onDestroyView, so the wiring in onViewCreated depends on
 * onCreateView having bound them first.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.data.repository.ForHelpRepository;
import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.address.activity.MainActivity;
import com.elvitro.ilamp.ui.bean.LoginSuccessEntity;
import com.elvitro.ilamp.ui.universal.activity.ListForHelpActivity;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.widget.round.RoundImageView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MeFragment extends BaseFragment {

    @Bind(R.id.tv_title) TextView mTvTitle;
    @Bind(R.id.iv_portrait) RoundImageView mIvPortrait;
    @Bind(R.id.tv_name) TextView mTvName;
    @Bind(R.id.layout_head) LinearLayout mLayoutHead;

    @Bind(R.id.layout_tribe) RelativeLayout mLayoutTribe;
    @Bind(R.id.tv_tribe) TextView mTvTribe;

    @Bind(R.id.layout_for_help) RelativeLayout mLayoutForHelp;
    @Bind(R.id.tv_for_help) TextView mTvForHelp;

    @Bind(R.id.layout_to_help) RelativeLayout mLayoutToHelp;
    @Bind(R.id.tv_to_help) TextView mTvToHelp;

    @Bind(R.id.layout_receive_notice) RelativeLayout mLayoutReceiveNotice;
    @Bind(R.id.iv_receive_notice) ImageView mIvReceiveNotice;
    @Bind(R.id.tv_receive_notice) TextView mTvReceiveNotice;
    @Bind(R.id.view_split_receive_notice) View mViewSplitReceiveNotice;

    @Bind(R.id.layout_addr) RelativeLayout mLayoutAddr;
    @Bind(R.id.iv_addr) ImageView mIvAddr;
    @Bind(R.id.tv_addr) TextView mTvAddr;
    @Bind(R.id.view_split_addr) View mViewSplitAddr;

    @Bind(R.id.layout_realname) RelativeLayout mLayoutRealname;
    @Bind(R.id.iv_realname) ImageView mIvRealname;
    @Bind(R.id.tv_realname) TextView mTvRealname;

    @Bind(R.id.layout_menus) RelativeLayout mLayoutMenus;

    @Bind(R.id.layout_customer_support) RelativeLayout mLayoutCustomerSupport;
    @Bind(R.id.iv_customer_support) ImageView mIvCustomerSupport;
    @Bind(R.id.tv_customer_support) TextView mTvCustomerSupport;
    @Bind(R.id.view_split_customer_support) View mViewSplitCustomerSupport;

    @Bind(R.id.tgb_receive_notice) ToggleButton mTgbReceiveNotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_universal_main_me, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the login data from the application object each time the view is created. The
        // lines below dereference it, so login data must already be stored when this screen opens.
        LoginSuccessEntity loginSuccessEntity = ((ILampApplication) getApplication()).getLoginSuccessEntity();

        // ImageUtils.display takes the portrait value and loads it into the round image view.
        ImageUtils.display(loginSuccessEntity.getPortrait(), mIvPortrait);
        mTvName.setText(loginSuccessEntity.getUserName());

        //获取的帮助列表
        ForHelpRepository.getForHelpList(loginSuccessEntity.getUserPhone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        MeFragment::logList,
                        MeFragment::logError
                );

        //打开“待帮助列表“页面
        RxView.clicks(mLayoutForHelp)
                .subscribe(this::openHelpList);

        //打开地址管理
        RxView.clicks(mLayoutAddr)
                .subscribe(this::openAddressPage);
    }

    /**
     * Success handler for the help-list request; the list is only logged, and nothing on screen
     * shows it.
     */
    private static void logList(List list) {
        LogUtils.d(list);
    }

    /**
     * Error handler for the same request; the failure is logged and the screen keeps what it
     * already shows.
     */
    private static void logError(Throwable err) {
        LogUtils.d(err);
    }

    /**
     * The Void argument is the click event from RxView.clicks, which carries no data.
     */
    private void openHelpList(Void aVoid) {
        openActivity(ListForHelpActivity.class);
    }

    /**
     * Opens the activity from the address package when the address row is tapped.
     */
    private void openAddressPage(Void aVoid) {
        openActivity(MainActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown and nulls every bound view field, so none outlives
        // the destroyed view.
        ButterKnife.unbind(this);
    }

}
