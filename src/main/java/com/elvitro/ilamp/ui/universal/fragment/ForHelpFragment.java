/*
 * Runs a map screen that shows help requests as portrait markers and lets the user page through
 * them in a tip view. Picking a tab maps its index to a TypeGroup, fetches that ForHelp list and
 * redraws every marker. Each marker keeps its ForHelp in a Bundle under "extra_marker", and marker
 * taps read it back to fill the tip view. Paging the tip view selects the marker at the same
 * index, so marker order and list order must agree. A startup location fetch fills the city label,
 * and for some logins it also uploads the position, while the location button starts its own fetch
 * that moves the map.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.data.remote.model.ForHelp;
import com.elvitro.ilamp.data.repository.ForHelpRepository;
import com.elvitro.ilamp.exception.LocationFailedException;
import com.elvitro.ilamp.exception.NoPermissionException;
import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.universal.widget.ForHelpTipView;
import com.elvitro.ilamp.ui.utils.GpsUtils;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;
import com.elvitro.ilamp.ui.widget.map.MapMarker;
import com.elvitro.ilamp.ui.widget.round.RoundButton;
import com.elvitro.ilamp.ui.widget.round.RoundRelativeLayout;
import com.elvitro.ilamp.ui.widget.tab.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 求助主界面。
 */
public class ForHelpFragment extends BaseFragment {
    @Bind(R.id.mapview_content)
    ILampMapView mMapviewContent;
    @Bind(R.id.tv_city)
    RoundButton mTvCity;
    @Bind(R.id.iv_search)
    ImageView mIvSearch;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    @Bind(R.id.layout_search)
    RoundRelativeLayout mLayoutSearch;
    @Bind(R.id.layout_top)
    RelativeLayout mLayoutTop;
    @Bind(R.id.tab_title)
    TabLayout mTabTitle;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.iv_location)
    ImageView mIvLocation;
    @Bind(R.id.tipview)
    ForHelpTipView mTipview;

    /**
     * Kept as a field so onDestroyView can reach the location request that is still pending.
     */
    private OnMyLocationClick mMyLocationClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_universal_main_for_help, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabTitle.setTitles("全部", "技能服务", "资讯信息", "商品物品");    //初始化标签栏。
        mMapviewContent.getMapHelper().setZoomLevel(12);
        // The scale control needs laid-out sizes, so the statement below positions it on the map's
        // first pre-draw; take(1) limits it to that one pass, and a predicate returning true lets
        // the draw go ahead.
        mMapviewContent.showScaleControl(true);

        //更新比例尺位置。
        RxView.preDraws(mMapviewContent, () -> true)
                .take(1)
                .subscribe(this::updateScaleControlPosition);

        // initListeners also selects tab 0, and that selection starts the first marker load.
        initListeners();
    }

    /**
     * 更新比例尺位置。
     */
    private void updateScaleControlPosition(Void unused) {
        //根据返回按钮图片的位置设置比例尺的位置。
        int scaleControlX = mIvBack.getLeft() + mIvBack.getWidth() - AppUtils.dp2px(10.0F);
        // The height is in the map view's own coordinates, so y sits 20 dp above the map's bottom
        // edge.
        int scaleControlY = mMapviewContent.getHeight() - AppUtils.dp2px(20.0F);
        // Example: a back icon at left 16 px and width 48 px, with 10 dp converting to 30 px,
        // gives x = 16 + 48 - 30 = 34, just inside the icon's right edge.
        mMapviewContent.setScaleControlPosition(new Point(scaleControlX, scaleControlY));
    }


    /////////////////////////////
    // 事件监听器。
    ////////////////////////////

    /**
     * 设置事件监听器。
     */
    private void initListeners() {
        //注册分类菜单选中处理事件。
        mTabTitle.setOnTabSelectCallback(this::loadTypeData);
        // The tab callback is set before this selection, so the initial ALL choice can reach
        // loadTypeData.
        mTabTitle.selectTab(0);          //选中第一个分类项（显示全部）。

        //注册（返回按钮）单击事件处理。
        mIvBack.setOnClickListener(this::onBackClick);

        //注册（我的位置）单击事件处理。
        mMyLocationClick = new OnMyLocationClick();
        // One OnMyLocationClick instance handles every click, so its single subscription field
        // tracks the latest request across clicks.
        mIvLocation.setOnClickListener(mMyLocationClick);

        //注册地图触摸及标记点选中处理。
        mMapviewContent.getMapHelper().setOnMapTouchListener(this::onMapTouched);
        // Marker taps go to selectMarker, which reads the ForHelp stored on the marker; tip view
        // changes go the other way, by index, through selectMarkerAt.
        mMapviewContent.getMapHelper().setOnMarkerClickListener(this::selectMarker);
        
        //注册提示信息选中项变化处理。
        mTipview.setOnSelectedChangeListener(this::selectMarkerAt);

        //获取当前位置信息。
        RxLocation.locate().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(this::onLocationReceived, this::onLocationFailed);
    }


    /**
     * 加载分类数据。
     */
    private void loadTypeData(int tabPositionIndex) {
        // Index 0 and any index outside 1 to 3 fall back to ALL, so an unexpected tab position
        // still loads data.
        TypeGroup typeGroup = null;
        switch (tabPositionIndex) {
            case 1:         //技能服务
                typeGroup = TypeGroup.SKILL;
                break;
            case 2:         //资讯信息
                typeGroup = TypeGroup.NEWS;
                break;
            case 3:         //商品物品
                typeGroup = TypeGroup.SHOP;
                break;
            case 0:         //全部
            default:
                typeGroup = TypeGroup.ALL;
                break;
        }
        // Results arrive on the main thread because showHelpMarkers touches views, and
        // bindToLifecycle ties the request to the fragment's lifecycle; on error it only logs, and
        // the old markers stay on the map.
        ForHelpRepository.getForHelps(typeGroup)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showHelpMarkers, e -> LogUtils.d(e));
    }

    /**
     * 显示求助信息。
     */
    private void showHelpMarkers(List<ForHelp> forHelpList) {
        // The tip view is hidden because the selected marker is about to be cleared; it shows
        // again only when a marker is selected.
        mTipview.setVisibility(View.GONE);
        mTipview.setData(forHelpList);          //设置提示数据。
        // Markers are cleared and added again in list order, the same data the tip view just
        // received, which selectMarkerAt's index lookup depends on.
        mMapviewContent.getMapHelper().clearMarkers();
        
        // An empty list leaves the map with no markers and the tip view with empty data.
        for (ForHelp forHelp : forHelpList) {
            //在地图上显示所有的数据标记。
            MapMarker marker = new MapMarker(forHelp.getLatitude(), forHelp.getLongitude());
            marker.setCircle(true);
            marker.setWidth(AppUtils.dp2px(70.0F));
            marker.setIconUrl(forHelp.getPortrait());

            //在标记点上记录数据实体。
            Bundle markerExtra = new Bundle();
            // The key must match the one selectMarker reads back.
            markerExtra.putParcelable("extra_marker", forHelp);
            marker.setExtra(markerExtra);

            mMapviewContent.getMapHelper().addMarker(marker);
        }
    }

    /**
     * 定位失败。
     */
    final void onLocationFailed(Throwable ex) {
        // Every failure sets the fallback city text, but only the two known exception types show a
        // toast.
        LogUtils.d(ex);
        mTvCity.setText("无法获取所在城市");

        if (ex instanceof NoPermissionException) {      //无位置信息权限。
            AppUtils.showToast(R.string.location_err_no_permission);
        } else if (ex instanceof LocationFailedException) {        //定位失败。
            // With GPS off, the more specific no-GPS message is shown; with GPS on, the generic
            // one.
            if (!GpsUtils.isGpsEnabled()) {
                AppUtils.showToast(R.string.location_err_no_gps);
            } else {
                AppUtils.showToast(R.string.location_err);
            }
        }
    }

    /**
     * （我的位置）单击事件处理。
     */
    class OnMyLocationClick implements android.view.View.OnClickListener {

        /**
         * Holds the latest request so that a repeated click drops the earlier one. It is released
         * when the fragment's view is destroyed.
         */
        private Subscription locationSubscription;
        
        @Override
        public void onClick(android.view.View view) {
            // Cancelling an unfinished earlier request means rapid clicks move the map only for
            // the latest fix.
            if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
                locationSubscription.unsubscribe();
            }
            // This request is not composed with bindToLifecycle, so onDestroyView cancels it by
            // hand.
            locationSubscription = RxLocation.locate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showLocationOnMap, this::handleLocationError);
        }

        final void showLocationOnMap(RxLocation.LocationInfo locationInfo) {
            mMapviewContent.getMapHelper().moveToLocation(locationInfo, RxLocation.LocationMode.FOLLOWING);
        }

        /**
         * Shows the same toasts as onLocationFailed but leaves the city label as it is.
         */
        private void handleLocationError(Throwable ex) {
            LogUtils.d(ex);

            if (ex instanceof NoPermissionException) {      //无位置信息权限。
                AppUtils.showToast(R.string.location_err_no_permission);
            } else if (ex instanceof LocationFailedException) {        //定位失败。
                if (!GpsUtils.isGpsEnabled()) {
                    AppUtils.showToast(R.string.location_err_no_gps);
                } else {
                    AppUtils.showToast(R.string.location_err);
                }
            }
        }
    }

    /**
     * 根据索引选中地图上的标记点。
     */
    final void selectMarkerAt(int index, ForHelp currForHelp) {
        // The tip view's index is applied straight to the map helper's marker list, which
        // showHelpMarkers filled in the same order as the tip view's data.
        MapMarker currMarker = mMapviewContent.getMapHelper().getMarkers().get(index);
        mMapviewContent.getMapHelper().selectMarker(currMarker);
    }

    /**
     * 选中标记点。
     */
    private void selectMarker(MapMarker mapMarker) {
        mMapviewContent.getMapHelper().selectMarker(mapMarker);        //选中标记点。
        mTipview.setVisibility(View.VISIBLE);           //显示提示信息。
        // The ForHelp is read back from the Bundle that showHelpMarkers attached, so the tip view
        // shows the tapped marker's entry.
        mTipview.setCurrent(mapMarker.getExtra().getParcelable("extra_marker")); //更新提示数据。
    }

    /**
     * 获取到定位位置后处理。
     */
    private void onLocationReceived(RxLocation.LocationInfo locationInfo) {
        LogUtils.d(locationInfo);

        // The upload runs only when the login entity's isThreeClass is true; its result and any
        // error are only logged.
        if (((ILampApplication) getHostApplication()).getLoginEntity().isThreeClass()) {
            ForHelpRepository.uploadLocation(locationInfo.latitude, locationInfo.longitude,
                    locationInfo.address.province, locationInfo.address.city, locationInfo.address.district)
                    .subscribe(LogUtils::d, LogUtils::d);
        }

        //更新所在城市信息。
        if (StringUtils.isEmpty(locationInfo.address.city)) {
            // An empty city in the address shows the same fallback text as a failed fetch.
            mTvCity.setText("无法获取所在城市");
        } else {
            mTvCity.setText(locationInfo.address.city);
        }
    }
    
    /**
     * 响应地图触摸事件。
     */
    private void onMapTouched(MotionEvent event) {
        int action = event.getAction();
        // Only drags clear the selection; a touch down or up leaves the selected marker and the
        // tip view as they are.
        if (action == MotionEvent.ACTION_MOVE) {        //地图移动。
            //取消选中标记点并隐藏提示信息。
            mMapviewContent.getMapHelper().unselectMarker();
            mTipview.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键点击事件。
     */
    private void onBackClick(View v) {
        // Back closes the whole host activity.
        getHostActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is paused and resumed along with the fragment.
        mMapviewContent.pauseMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapviewContent.resumeMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before initListeners ran or before any click. The
        // request is cancelled before destroyMap and unbind so that a late fix does not reach the
        // map.
        if (mMyLocationClick != null && mMyLocationClick.locationSubscription != null) {
            mMyLocationClick.locationSubscription.unsubscribe();
        }
        mMapviewContent.destroyMap();
        // Unbinding nulls every @Bind field, so no code may use them after this point.
        ButterKnife.unbind(this);
    }
}
