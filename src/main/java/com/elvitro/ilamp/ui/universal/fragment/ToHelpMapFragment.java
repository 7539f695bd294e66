/*
 * Shows help requests on a map. Once the map has loaded, or when the category tab changes after
 * that, it turns the map view's corners into coordinates, fetches the requests inside that box for
 * the current TypeGroup, and draws one circular marker per item. Each marker's avatar is fetched
 * separately by phone number and filled in when it arrives. The tip view holds the same list as
 * the markers, so tapping a marker shows its item, changing the selection in the tip view selects
 * the marker at the same index, and dragging the map hides the tip.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.data.repository.ToHelpRepository;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.ui.BaseFragment;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.universal.activity.ToHelpDetailActivity;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.universal.widget.ToHelpTipView;
import com.elvitro.ilamp.ui.widget.listener.OnSegmentSelectListener;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;
import com.elvitro.ilamp.ui.widget.map.MapMarker;
import com.baidu.mapapi.model.LatLng;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ToHelpMapFragment extends BaseFragment implements OnSegmentSelectListener{
    @Bind(R.id.mapview_content)
    ILampMapView mMapviewContent;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.iv_location)
    ImageView mIvLocation;
    @Bind(R.id.tipview)
    ToHelpTipView mTipview;

    /**
     * Current category filter; it is null until the first onGroupChanged call, and onGroupChanged
     * compares against it so that choosing the same tab again does not reload.
     */
    private TypeGroup typeGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_universal_main_to_help_map, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapviewContent.getMapHelper().setZoomLevel(12);
        mMapviewContent.showScaleControl(true);
        // Position the scale control once, as soon as the map view is about to be drawn
        RxView.preDraws(mMapviewContent, ToHelpMapFragment::alwaysTrue)
                .take(1)
                .subscribe(this::updateScaleControlPosition);
        bindListeners();
    }

    /**
     * Filter for preDraws that accepts every pass; together with take(1) only the first pre-draw
     * positions the scale control.
     */
    private static Boolean alwaysTrue(){
        return true;
    }

    /**
     * Runs after layout because it needs real sizes: x is the back button's right edge minus 10dp,
     * and y is the map height minus 20dp. For example, with a button at left 30px and width 90px,
     * and 10dp equal to 30px, x = 30 + 90 - 30 = 90.
     */
    private void updateScaleControlPosition(Void aVoid){
        Point point = new Point(
                mIvBack.getLeft() + mIvBack.getWidth() - AppUtils.dp2px(10.0F),
                mMapviewContent.getHeight() - AppUtils.dp2px(20.0F)
        );
        mMapviewContent.setScaleControlPosition(point);
    }

    private void bindListeners() {
        mIvBack.setOnClickListener(this::onBackClicked);
        mIvLocation.setOnClickListener(new ToHelpLocateClickListener(this));
        mMapviewContent.getMapHelper().setOnMarkerClickListener(this::showMarkerTip);
        mMapviewContent.getMapHelper().setOnMapTouchListener(this::onMapMoved);
        mTipview.setOnSelectedChangeListener(this::selectMarkerAt);
        mTipview.setOnItemClickListener(this::openDetail);
        // The first fetch runs from this map-loaded callback, and onGroupChanged only fetches once
        // isMapLoaded is true, so both paths load only after the map is ready.
        mMapviewContent.getMapHelper().setOnMapLoadedListener(this::loadHelpInBounds);
    }

    private void onBackClicked(View v) {
        getHostActivity().finish();
    }

    /**
     * The marker's extra bundle holds its ToHelp under "extra_marker", which showHelpMarkers puts
     * there.
     */
    private void showMarkerTip(MapMarker current){
        mMapviewContent.getMapHelper().selectMarker(current);
        mTipview.setVisibility(View.VISIBLE);
        mTipview.setCurrent(current.getExtra().getParcelable("extra_marker"));
    }

    private void onMapMoved(MotionEvent event){
        // Only ACTION_MOVE clears the selection, so touches that do not drag leave the tip shown.
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            mMapviewContent.getMapHelper().deselectMarker();
            mTipview.setVisibility(View.GONE);
        }
    }
    
    /**
     * Index lookup depends on showHelpMarkers adding markers in the same order as the list it
     * gives the tip view.
     */
    final void selectMarkerAt(int position, ToHelp toHelp){
        MapMarker marker = (MapMarker) mMapviewContent.getMapHelper().getMarkers().get(position);
        mMapviewContent.getMapHelper().selectMarker(marker);
    }

    private void openDetail(ToHelp toHelp){
        startActivity(ToHelpDetailActivity.createIntent(toHelp));
    }

    @Override
    public void onGroupChanged(int segment) {
        TypeGroup group;
        switch (segment){
            case 1:
                group = TypeGroup.SKILL;
                break;
            case 2:
                group = TypeGroup.NEWS;
                break;
            case 3:
                group = TypeGroup.SHOP;
                break;
            default:
                group = TypeGroup.ALL;
                break;
        }
        if (group != typeGroup){
            typeGroup = group;
            if (mMapviewContent != null){
                LogUtils.d("isMapLoaded=" + mMapviewContent.getMapHelper().isMapLoaded());
                if (mMapviewContent.getMapHelper().isMapLoaded()){
                    loadHelpInBounds();
                }
            }
        }
    }

    final void loadHelpInBounds(){
        // The view's top-right corner gives the north-east point and its bottom-left corner the
        // south-west point; together they bound the visible area sent to the repository.
        LatLng northEast = mMapviewContent.getMapHelper().fromScreenLocation(mMapviewContent.getRight(), mMapviewContent.getTop());
        LatLng southWest = mMapviewContent.getMapHelper().fromScreenLocation(mMapviewContent.getLeft(), mMapviewContent.getBottom());
        // doOnSubscribe clears the old markers and tip data as the request starts, so the previous
        // group's items are gone during the fetch. bindToLifecycle ties the request to the
        // fragment's lifecycle.
        ToHelpRepository.getToHelpInBounds(typeGroup, northEast, southWest)
                .doOnSubscribe(this::clearMarkers)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showHelpMarkers, ToHelpMapFragment::logLoadError);
    }

    final void clearMarkers(){
        mTipview.setVisibility(View.GONE);
        mTipview.setData(null);
        mMapviewContent.getMapHelper().clearMarkers();
    }

    /**
     * Clearing again right before adding means the map shows only this list's markers, in the same
     * order as the tip view's data.
     */
    private void showHelpMarkers(List<ToHelp> data){
        mTipview.setVisibility(View.GONE);
        mTipview.setData(data);
        mMapviewContent.getMapHelper().clearMarkers();
        for (ToHelp help : data){
            MapMarker marker = new MapMarker(help.getLatitude(), help.getLongitude());
            marker.setCircle(true);
            marker.setWidth(AppUtils.dp2px(70.0F));
            marker.setDefaultIconResource(R.drawable.ic_universal_tohelp_user_default);
            marker.setAnimateType(MapMarker.AnimateType.none);
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_marker", help);
            marker.setExtra(bundle);
            mMapviewContent.getMapHelper().addMarker(marker);

            // Each marker first shows the default icon. The avatar lookup takes only the first
            // user emitted and sets that user's head picture as the icon URL. If the lookup fails,
            // the error is logged and the default icon stays.
            UserRepository.getUserByPhone(help.getPhone())
                    .observeOn(AndroidSchedulers.mainThread())
                    .first()
                    .subscribe(userBean -> setMarkerAvatar(marker, userBean), ToHelpMapFragment::logDisplayError);
        }

    }

    static void setMarkerAvatar(MapMarker marker, ResultsUserBean userBean){
        marker.setIconUrl(userBean.getHeadPic());
    }

    static void logDisplayError(Throwable throwable){
        LogUtils.d(throwable);
    }

    static void logLoadError(Throwable throwable){
        LogUtils.d(throwable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the fragment's pause, resume and destroy. destroyMap runs before
        // unbind, while mMapviewContent is still set.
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
        ButterKnife.unbind(this);
    }


}
