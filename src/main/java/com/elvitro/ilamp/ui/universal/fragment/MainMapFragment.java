/*
 * Shows demands as circular markers on a map, alongside a certification banner and the user's
 * location. onViewCreated sets up the map, requests the certification status and a first location
 * fix, and loads all demands. Each marker carries its ToHelp in a Bundle; a marker tap reads it
 * back into selected and shows it as a summary tip, and tapping the tip opens that demand's
 * detail. The locate and refresh buttons each request a new fix, and the refresh path also reloads
 * the markers.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.data.repository.ToHelpRepository;
import com.elvitro.ilamp.exception.GpsDisabledException;
import com.elvitro.ilamp.exception.NoPermissionException;
import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.realname.activity.CertifiedActivity;
import com.elvitro.ilamp.ui.realname.activity.CertifiedProgressActivity;
import com.elvitro.ilamp.ui.universal.activity.ToHelpDetailActivity;
import com.elvitro.ilamp.ui.utils.GpsUtils;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;
import com.elvitro.ilamp.ui.widget.map.MapMarker;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 万能窗需求地图：在地图上显示需求，点击标记查看摘要，再点击摘要进入需求详情；可以回到我的位置、刷新
 */
public class MainMapFragment extends BaseFragment {

    private ILampMapView mMapviewContent;
    private View mLayoutRetry;
    private TextView mTvTip;
    private View mLayoutCertified;
    private TextView mTvCertifiedStatus;

    /**
     * 当前点中的标记上的需求
     */
    private ToHelp selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_universal_main_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapviewContent = (ILampMapView) view.findViewById(R.id.mapview_content);
        mLayoutRetry = view.findViewById(R.id.layout_retry);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);
        mLayoutCertified = view.findViewById(R.id.layout_certified);
        mTvCertifiedStatus = (TextView) view.findViewById(R.id.tv_certified_status);

        mMapviewContent.getMapHelper().setZoomLevel(12);
        mMapviewContent.getMapHelper().setOnMarkerClickListener(this::onMarkerClick);
        mMapviewContent.getMapHelper().setOnMapLoadedListener(() -> MapLoadedAction.getInstance().call(null));

        view.findViewById(R.id.iv_location).setOnClickListener(MapLocateClickListener.create(this));
        view.findViewById(R.id.iv_refresh).setOnClickListener(MapRefreshClickListener.create(this));
        mLayoutRetry.setOnClickListener(MapRetryClickListener.create(this));
        mTvTip.setOnClickListener(MapClickAction.create(this));

        CategoryRepository.findCertifiedStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CertifiedStatus>bindToLifecycle())
                .subscribe(MapCertifiedStatusAction.create(this), MapErrorLogger.getInstance());

        RxLocation.requestLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RxLocation.LocationInfo>bindToLifecycle())
                .subscribe(MapLocationAction.create(this), MapErrorHandler.getInstance());

        loadDemands();
    }

    private void loadDemands() {
        // The retry layout is hidden while loading and shown again only if the load fails. The
        // error action runs first, then the subscriber's error branch.
        mLayoutRetry.setVisibility(View.GONE);
        ToHelpRepository.getToHelpList(null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<ToHelp>>bindToLifecycle())
                .doOnError(MapErrorAction.getInstance())
                .subscribe(this::showMarkers, e -> mLayoutRetry.setVisibility(View.VISIBLE));
    }

    private void showMarkers(List<ToHelp> helps) {
        // The old markers are cleared, so the selection and its tip are reset too. selected stays
        // null until a new marker is tapped, which keeps onMapClick from opening a demand that is
        // no longer on the map.
        selected = null;
        mTvTip.setVisibility(View.GONE);
        mMapviewContent.getMapHelper().clearMarkers();
        for (ToHelp help : helps) {
            // Each marker is built from latitude then longitude and drawn as a 50 dp circle
            // converted to pixels. Its ToHelp is parcelled under the extra_marker key that
            // onMarkerClick reads back.
            MapMarker marker = new MapMarker(help.getLatitude(), help.getLongitude());
            marker.setCircle(true);
            marker.setWidth(AppUtils.dp2px(50.0F));
            marker.setDefaultIconResource(R.drawable.ic_universal_tohelp_user_default);
            Bundle extra = new Bundle();
            extra.putParcelable("extra_marker", help);
            marker.setExtra(extra);
            mMapviewContent.getMapHelper().addMarker(marker);
        }
    }

    private void onMarkerClick(MapMarker marker) {
        mMapviewContent.getMapHelper().selectMarker(marker);
        // Reads back the ToHelp stored under the same key in showMarkers; the tip shows the type
        // name and content joined by a full-width colon.
        selected = marker.getExtra().getParcelable("extra_marker");
        mTvTip.setText(selected.getTypeName() + "：" + selected.getContent());
        mTvTip.setVisibility(View.VISIBLE);
    }

    /**
     * 点击需求摘要：进入需求详情
     */
    void onMapClick(View view) {
        // A tap before any marker is selected, or after markers are redrawn, does nothing.
        if (selected != null) {
            startActivity(ToHelpDetailActivity.createIntent(selected));
        }
    }

    /**
     * 首次定位：移到我的位置
     */
    void onLocation(RxLocation.LocationInfo locationInfo) {
        Logger.d(locationInfo);
        mMapviewContent.getMapHelper().moveToLocation(locationInfo, RxLocation.LocationMode.FOLLOWING);
    }

    /**
     * 刷新：更新我的位置但不移动地图，重新加载需求
     */
    void onLocationRefresh(RxLocation.LocationInfo locationInfo) {
        Logger.d(locationInfo);
        // Unlike onLocation, this does not move the map; the markers are reloaded only after this
        // fix has arrived.
        mMapviewContent.getMapHelper().updateLocation(locationInfo, RxLocation.LocationMode.NORMAL);
        loadDemands();
    }

    void onLocateClick(View view) {
        // Errors go to the same handler as the first location request.
        RxLocation.requestLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MapLocationAction.create(this), MapErrorHandler.getInstance());
    }

    void onRefreshClick(View view) {
        // Same request as the locate button, but the fix is routed to MapLocationRefreshAction
        // instead.
        RxLocation.requestLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MapLocationRefreshAction.create(this), MapErrorHandler.getInstance());
    }

    void onRetryClick(View view) {
        loadDemands();
    }

    /**
     * 未通过认证时显示认证状态，点击去认证或查看进度
     */
    void onCertifiedStatus(CertifiedStatus status) {
        // The banner is hidden only for SUCCESS. The click subscription captures this status.
        mLayoutCertified.setVisibility(status == CertifiedStatus.SUCCESS ? View.GONE : View.VISIBLE);
        mTvCertifiedStatus.setText(status.getMsg());
        RxView.clicks(mLayoutCertified).subscribe(MapCertifiedAction.create(this, status));
    }

    void onCertified(CertifiedStatus status, Void click) {
        // WAIT and SUCCESS lead to the progress screen, and NONE and FAIL lead to the
        // certification form; any other status does nothing.
        switch (status) {
            case WAIT:
            case SUCCESS:
                openActivity(CertifiedProgressActivity.class);
                break;
            case NONE:
            case FAIL:
                openActivity(CertifiedActivity.class);
                break;
        }
    }

    /**
     * 定位失败：无权限或未开 GPS 时提示
     */
    static void handleMapError(Throwable throwable) {
        Logger.d(throwable);
        // Only permission and GPS errors get a toast. For GpsDisabledException the GPS state is
        // checked again, so if GPS is already on, the general location error is shown instead of
        // the no-GPS one. Any other error is only logged.
        if (throwable instanceof NoPermissionException) {
            AppUtils.showToast(AppUtils.getContext().getString(R.string.location_err_no_permission));
        } else if (throwable instanceof GpsDisabledException) {
            AppUtils.showToast(AppUtils.getContext().getString(GpsUtils.isGpsEnabled() ? R.string.location_err : R.string.location_err_no_gps));
        }
    }

    /**
     * 加载需求失败
     */
    static void onMapActionError(Throwable throwable) {
        Logger.d(throwable);
        AppUtils.showToast("加载失败，点击重试");
    }

    static void onMapLoaded(Void loaded) {
        Logger.d("map loaded");
    }

    @Override
    public void onPause() {
        super.onPause();
        // These three overrides make the map view pause, resume and be destroyed together with
        // this fragment's view.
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
        mMapviewContent.destroyMap();
    }
}
