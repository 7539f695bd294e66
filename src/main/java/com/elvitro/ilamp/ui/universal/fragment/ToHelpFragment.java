/*
 * Shows a help board with a city label filled from a location request, a category tab strip, and a
 * content frame that shows either a map fragment or a list fragment. Both children are created
 * once and kept in fields. switchContent flips between them, using the tag of mLayoutTolist to
 * record which one is showing. showFragment adds, hides and shows the children and swaps which
 * toggle button is visible. The host's swipe mode follows the choice: None over the map and
 * Fullscreen over the list.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.exception.GpsDisabledException;
import com.elvitro.ilamp.exception.NoPermissionException;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.utils.GpsUtils;
import com.elvitro.ilamp.ui.widget.enums.SwipeMode;
import com.elvitro.ilamp.ui.widget.listener.OnSegmentSelectListener;
import com.elvitro.ilamp.ui.widget.round.RoundButton;
import com.elvitro.ilamp.ui.widget.round.RoundRelativeLayout;
import com.elvitro.ilamp.ui.widget.tab.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import rx.android.schedulers.AndroidSchedulers;

public class ToHelpFragment extends BaseFragment {

    @Bind(R.id.tv_city) RoundButton mTvCity;
    @Bind(R.id.iv_search) ImageView mIvSearch;
    @Bind(R.id.tv_search) TextView mTvSearch;
    @Bind(R.id.layout_search) RoundRelativeLayout mLayoutSearch;
    @Bind(R.id.layout_top) RelativeLayout mLayoutTop;
    @Bind(R.id.tab_title) TabLayout mTabTitle;
    @Bind(R.id.layout_content_data) FrameLayout mLayoutContentData;
    @Bind(R.id.iv_toggle_mode) ImageView mIvToggleMode;
    @Bind(R.id.tv_toggle_mode) TextView mTvToggleMode;
    @Bind(R.id.layout_tolist) LinearLayout mLayoutTolist;
    @Bind(R.id.btn_tomap) RoundButton mBtnTomap;

    /**
     * These fields survive onDestroyView, so the null checks in onViewCreated reuse the same
     * children when the view is recreated.
     */
    private ToHelpListFragment listFragment;
    private ToHelpMapFragment mapFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_universal_main_to_help, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the four category titles and starts on index 0; showFragment later re-selects
        // whichever tab is current.
        mTabTitle.setTitles("全部", "技能服务", "资讯信息", "商品物品");
        mTabTitle.setCurrentTab(0);
        if (mapFragment == null) {
            mapFragment = getFragmentHelper().newInstance(ToHelpMapFragment.class);
        }
        if (listFragment == null) {
            listFragment = getFragmentHelper().newInstance(ToHelpListFragment.class);
        }

        //绑定点击事件
        bindClicks();

        //默认显示地图
        mLayoutTolist.performClick();
    }

    /**
     * Must run before the performClick in onViewCreated, because that click switches content only
     * if the subscription on mLayoutTolist already exists.
     */
    private void bindClicks() {
        //显示列表
        RxView.clicks(mLayoutTolist)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onListClicked,
                        LogUtils::d
                );
        //显示地图
        RxView.clicks(mBtnTomap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onMapClicked,
                        LogUtils::d
                );

        //定位
        RxLocation.requestLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        this::showCity,
                        this::showCityError
                );
    }

    /**
     * Either button toggles the view, so both handlers call switchContent; each button is visible
     * only while the other view is showing.
     */
    final void onListClicked(Void aVoid) {
        switchContent();
    }

    private void onMapClicked(Void aVoid) {
        switchContent();
    }

    private void showCity(RxLocation.LocationInfo locationInfo) {
        LogUtils.d(locationInfo);
        // An empty city in the location result gets the fixed fallback text instead of a blank
        // label.
        if (StringUtils.isEmpty(locationInfo.address.city)) {
            mTvCity.setText("无法获取所在城市");
        } else {
            mTvCity.setText(locationInfo.address.city);
        }
    }

    private void showCityError(Throwable err) {
        LogUtils.d(err);

        mTvCity.setText("无法获取所在城市");

        // Only these two error types give a toast; any other failure shows only the fallback text.
        // For GpsDisabledException, GPS is checked again: if it is still off, the no-GPS message
        // shows, and if it is on, the generic location error shows.
        if (err instanceof NoPermissionException) {
            AppUtils.showToast(R.string.location_err_no_permission);
        } else if (err instanceof GpsDisabledException) {
            if (!GpsUtils.isGpsEnabled()) {
                AppUtils.showToast(R.string.location_err_no_gps);
            } else {
                AppUtils.showToast(R.string.location_err);
            }
        }
    }

    private void switchContent() {
        BaseFragment toShowFragment;

        // The tag is null before the first switch, so the first call takes the map branch. The
        // sequence then runs null, map, list, map.
        Fragment currFrag = (Fragment) mLayoutTolist.getTag();
        // The host must be a BaseActivity, or the casts in both branches fail.
        if (currFrag != mapFragment) {
            toShowFragment = mapFragment;
            ((BaseActivity) getHostActivity()).setSwipeMode(SwipeMode.None);
        } else {
            toShowFragment = listFragment;
            ((BaseActivity) getHostActivity()).setSwipeMode(SwipeMode.Fullscreen);
        }

        mLayoutTolist.setTag(toShowFragment);
        showFragment(toShowFragment);
    }

    private void showFragment(Fragment toShowFragment) {
        // A child is added to the content frame only the first time it is shown; later calls only
        // hide and show.
        if (!toShowFragment.isAdded()) {
            getFragmentHelper()
                    .beginTransaction()
                    .add(mLayoutContentData.getId(), toShowFragment)
                    .commit();
        }
        // Hides both children before showing the chosen one, so only that one is left visible.
        getFragmentHelper()
                .beginTransaction()
                .hide(mapFragment)
                .hide(listFragment)
                .show(toShowFragment)
                .commit();

        // The visible button leads to the other view: over the map the to-list layout shows, and
        // over the list the map button shows.
        if (toShowFragment == mapFragment) {
            mLayoutTolist.setVisibility(View.VISIBLE);
            mBtnTomap.setVisibility(View.GONE);
        } else {
            mLayoutTolist.setVisibility(View.GONE);
            mBtnTomap.setVisibility(View.VISIBLE);
        }

        //(更新)绑定分类项被选状态切换事件
        mTabTitle.setOnSegmentSelectListener((OnSegmentSelectListener) toShowFragment);
        // Both children are cast to OnSegmentSelectListener, so each must implement it. The
        // current tab is selected again once the new listener is set.
        mTabTitle.selectTab( mTabTitle.getCurrentTab());
    }

    /**
     * Reads the map fragment's hidden state, not the tag, and returns Fullscreen before the map
     * fragment exists or while it is hidden.
     */
    public SwipeMode getSwipeMode() {
        if (mapFragment != null && !mapFragment.isHidden()) {
            return SwipeMode.None;
        } else {
            return SwipeMode.Fullscreen;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
