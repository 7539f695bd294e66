/*
 * Runs the explore map screen. On creation it wires up the views, attaches a marker clusterer to
 * the Baidu map and binds the listeners. It then starts a location lookup and an explore-list
 * fetch that run independently of each other. Fetched users are turned into round avatar markers
 * on an IO thread and handed to the clusterer on the main thread. Tapping a cluster slides in a
 * strip of avatars, and a touch release on the map slides it out. Tapping an avatar or a single
 * marker opens the user's own world page, a friend page or a stranger profile, depending on the
 * phone number and the friend list.
 */
package com.elvitro.ilamp.ui.explore.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.exception.GpsDisabledException;
import com.elvitro.ilamp.exception.NoPermissionException;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.Map.clusterutil.clustering.Cluster;
import com.elvitro.ilamp.Map.clusterutil.clustering.ClusterItem;
import com.elvitro.ilamp.Map.clusterutil.clustering.MarkerClusterer;
import com.elvitro.ilamp.data.repository.ExploreRepository;
import com.elvitro.ilamp.data.remote.model.ExploreResultBean;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.LoginSuccessEntity;
import com.elvitro.ilamp.ui.friend.FriendRelations;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.social.activity.SocialPersonInfoActivity;
import com.elvitro.ilamp.ui.utils.BitmapUtils;
import com.elvitro.ilamp.ui.utils.GpsUtils;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.widget.ReboundScrollView;
import com.elvitro.ilamp.ui.widget.enums.SwipeMode;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;
import com.elvitro.ilamp.ui.widget.map.MapHelper;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    MapHelper mapHelper;
    ILampMapView mapView;
    private LinearLayout headPortraitLayout;
    private ReboundScrollView headPortraitScroll;
    private LinearLayout settingLayout;
    private ImageView backButton;
    private ImageView locationButton;
    /**
     * Taken from the application at creation. Later code compares phones against it and reads its
     * coordinate flag with no null check, so a logged-in entity must already exist.
     */
    private LoginSuccessEntity loginEntity;
    private FriendRelations friendRelations;
    /**
     * Holds the explore markers and, once data has loaded, becomes the map's status-change and
     * marker-click listener.
     */
    private MarkerClusterer<ExploreMarker> markerClusterer;
    /**
     * Pairs one explore result with its prebuilt avatar icon, so the clusterer can ask for a
     * position and an icon without reloading images.
     */
    public class ExploreMarker implements ClusterItem{
        public ExploreMarker(ExploreResultBean bean, BitmapDescriptor icon) {
            this.bean = bean;
            this.icon = icon;
        }

        private ExploreResultBean bean;

        private BitmapDescriptor icon;

        @Override
        public LatLng getPosition() {
            // A new LatLng is built on every call from the bean's current latitude and longitude.
            return new LatLng(bean.getLatitude(), bean.getLongitude());
        }

        @Override
        public BitmapDescriptor getIcon() {
            return icon;
        }

        public ExploreResultBean getBean() {
            return bean;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeMode(SwipeMode.None);
        setContentView(R.layout.activity_explore_main_layout);
        loginEntity = ((ILampApplication)getApplication()).getLoginEntity();
        friendRelations = new FriendRelations(getActivityContext());
        mapView = (ILampMapView) findViewById(R.id.main_content_mapview);
        settingLayout = (LinearLayout) findViewById(R.id.setting_ll);
        headPortraitLayout = (LinearLayout) findViewById(R.id.head_portrait_ll);
        headPortraitScroll = (ReboundScrollView) findViewById(R.id.head_portrait_rsv);
        backButton = (ImageView) findViewById(R.id.back_iv);
        locationButton = (ImageView) findViewById(R.id.location_iv);
        mapHelper = mapView.getMapHelper();
        mapView.setLoopLocationEnabled(false);
        // Created before bindListeners, because the cluster and item click handlers are registered
        // on this instance.
        markerClusterer = new MarkerClusterer<>(this, mapHelper.getBaiduMap());

        mapHelper.setZoomLevel(8);
        mapHelper.setClusterRange(12,3);
        bindListeners();
        requestLocation();
    }

    private void bindListeners(){
        mapView.showScaleControl(true);
        Point point = new Point(10,mapView.getHeight()-80);
        mapView.setScaleControlPosition(point);
        settingLayout.setOnClickListener(this::openSettings);
        // The map's status listener is given raw MotionEvents, which hideHeadPortrait filters to
        // touch releases.
        mapHelper.setMapStatusListener(this::hideHeadPortrait);
        markerClusterer.setOnClusterClickListener(this::showHeadPortraits);
        markerClusterer.setOnClusterItemClickListener(this::onMarkerClick);
        backButton.setOnClickListener(this::onBackClick);

        // The anonymous listener keeps its own subscription, so a repeated tap cancels a lookup
        // still in flight before starting a new one. Results are delivered on the main thread.
        locationButton.setOnClickListener(new View.OnClickListener(){
            private Subscription subscription;

            @Override
            public void onClick(View v) {
                if(subscription != null && !subscription.isUnsubscribed()){
                    subscription.unsubscribe();
                }
                subscription = RxLocation.locate().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLocationReceived, this::handleLocationError);
            }

            final void onLocationReceived(RxLocation.LocationInfo location){
                // The my-location layer is switched on only while the map moves to the new fix,
                // then switched off again.
                mapView.setMyLocationEnabled(true);
                mapHelper.showLocation(location, RxLocation.LocationMode.FOLLOWING);
                mapView.setMyLocationEnabled(false);
            }
            // A missing permission and a disabled GPS get different toasts. For a
            // GpsDisabledException, the real GPS state is checked again: if GPS reports enabled,
            // the generic location error is shown instead. Any other error is only logged.
            void handleLocationError(Throwable throwable){
                LogUtils.error(throwable);
                if(throwable instanceof NoPermissionException){
                    AppUtils.showToast(R.string.location_err_no_permission);
                } else if(throwable instanceof GpsDisabledException){
                    if(!GpsUtils.isGpsEnabled()){
                        AppUtils.showToast(R.string.location_err_no_gps);
                    } else {
                        AppUtils.showToast(R.string.location_err);
                    }
                }
            }
        });
    }

    private void openSettings(View view) {
        openActivity(SettingActivity.class);
    }


    //==================================================================
    private void hideHeadPortrait(MotionEvent event) {
        // Only a touch release hides the strip, and only if it is visible. It slides right by its
        // own width over 1000 ms, then is set to GONE.
        if (event.getAction()==MotionEvent.ACTION_UP) {
            if (headPortraitScroll.getVisibility()==View.VISIBLE) {
                LogUtils.info("隐藏");
                TranslateAnimation mHiddenAction = new TranslateAnimation(0f, headPortraitScroll.getWidth(), 0f, 0f);
                mHiddenAction.setDuration(1000);
                headPortraitScroll.setAnimation(mHiddenAction);
                headPortraitScroll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the avatar strip from scratch for the tapped cluster. It removes old views, slides
     * the strip in from the right and adds one ImageView per item, using that marker's icon
     * bitmap. Each click handler captures its phone number and profile-visibility flag as they are
     * when the strip is built. The false result is handed back to the clusterer.
     */
    private boolean showHeadPortraits(Cluster<ExploreMarker> cluster) {
        // One LayoutParams instance with a 10-pixel top margin is shared by every avatar view in
        // the strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 10;
        headPortraitLayout.removeAllViews();
        LogUtils.info("显示");
        TranslateAnimation mHiddenAction = new TranslateAnimation(headPortraitScroll.getWidth(), 0F, 0f, 0f);
        mHiddenAction.setDuration(1000);
        headPortraitScroll.setAnimation(mHiddenAction);
        headPortraitScroll.setVisibility(View.VISIBLE);
        for (ExploreMarker portrait : cluster.getItems()) {
            ImageView imageView = new ImageView(getActivityContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(portrait.getIcon().getBitmap());
            headPortraitLayout.addView(imageView);
            String phone = portrait.getBean().getUser_phone();
            boolean isOpenProfile = portrait.getBean().getCoordinateDto().getCoordinatePic();
            imageView.setOnClickListener(v -> onHeadPortraitClick(isOpenProfile, phone, v));
        }
        return false;

    }

    /**
     * The visibility flag is checked first. If the profile is visible, a phone equal to the login
     * user's opens their own world page, a friend opens the friend info page and anyone else opens
     * the social profile. The phone must not be null, because equals is called on it.
     * onMarkerClick repeats this routing, so the two must be changed together.
     */
    final void onHeadPortraitClick(boolean isOpenProfile, String phone, View v) {
        if (isOpenProfile) {
            if (phone.equals(loginEntity.getUserPhone())) {
                openActivity(ILampWorldActivity.class);
            }else if(friendRelations.isFriend(phone)){
                startActivity(FriendInfoActivity.createIntent(phone));
            } else {
                startActivity(SocialPersonInfoActivity.createIntent(phone));
            }
        } else {
            showToast("此用户已开启不可查看资料");
        }
    }

    /**
     * Routes a single-marker tap the same way onHeadPortraitClick does, reading the phone and
     * visibility flag from the marker's bean.
     */
    private boolean onMarkerClick(ExploreMarker marker) {
        String phone = marker.getBean().getUser_phone();
        boolean isOpenProfile = marker.getBean().getCoordinateDto().getCoordinatePic();
        if(isOpenProfile){
            if (phone.equals(loginEntity.getUserPhone())) {
                openActivity(ILampWorldActivity.class);
            }else if(friendRelations.isFriend(phone)){
                startActivity(FriendInfoActivity.createIntent(phone));
            } else {
                startActivity(SocialPersonInfoActivity.createIntent(phone));
            }
        }else{
            showToast("此用户已开启不可查看资料");
        }
        return false;
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The two requests start at the same time with no ordering, so markers may appear before or
     * after the map centres on the user.
     */
    private void requestLocation(){

        RxLocation.locate().subscribe(this::onLocationReceived, this::onLocationFailed);
        // A failed explore fetch is logged at info level and leaves the map without markers.
        ExploreRepository.getExploreList().subscribe(this::loadExploreData, MainActivity::logThrowable);
    }

    private void onLocationReceived(RxLocation.LocationInfo location) {
        // The map moves, and a report is considered, only when both coordinates are non-empty by
        // StringUtils.isEmpty.
        if(!StringUtils.isEmpty(location.latitude) && !StringUtils.isEmpty(location.longitude)){
            mapHelper.showLocation(location, RxLocation.LocationMode.FOLLOWING);
            mapView.setMyLocationEnabled(false);
            //当前账号未关闭探索坐标展现时上报位置
            if(!loginEntity.isCoordinateAppear()) {
                // The report outcome is only logged and never changes the UI.
                ExploreRepository.reportLocation(location.latitude, location.longitude).subscribe(MainActivity::logInfo, MainActivity::logFailure);
            }
        }
    }

    private static void logInfo(String content){
        LogUtils.info(content);
    }
    static  void logFailure(Throwable throwable){
        LogUtils.error(throwable);
    }
    /**
     * Every location failure on this path shows the same permission prompt, whatever the cause.
     */
    final void onLocationFailed(Throwable throwable){
        LogUtils.error(throwable);
        showToast("请开启定位权限");
    }
    /**
     * Marker building runs on an IO thread because it loads and scales bitmaps. The finished list
     * comes back on the main thread, where the clusterer and map are touched.
     */
    private void loadExploreData(List<ExploreResultBean> explores) {
            buildExploreMarkers(explores).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateClusters, MainActivity::logException);
    }
    /**
     * Clearing before adding makes each load replace the previous markers instead of adding to
     * them. The clusterer is then registered as the map's status-change and marker-click listener
     * on each call.
     */
    private void updateClusters(List<ExploreMarker> markerList){
        markerClusterer.clearItems();
        markerClusterer.addItems(markerList);
        mapHelper.getBaiduMap().setOnMapStatusChangeListener(markerClusterer);
        mapHelper.getBaiduMap().setOnMarkerClickListener(markerClusterer);
    }

    static void logException(Throwable e){
        LogUtils.error(e);
    }
    static void logThrowable(Throwable e){
        LogUtils.info(e);
    }
    /**
     * Observable.create defers the work: createMarkers runs only on subscription, and on the
     * thread chosen by subscribeOn.
     */
    private Observable<List<ExploreMarker>> buildExploreMarkers(List<ExploreResultBean> exploes){
        return Observable.create(subscriber -> createMarkers(exploes, subscriber));
    }
    /**
     * Users whose getCoordinateContact is false are left out. Each remaining user gets an icon
     * from their thumbnail URL if getCoordinatePic is true, or from the default portrait drawable
     * otherwise. Both are scaled to a 50 dp square and rounded. An empty input emits an empty
     * list, which clears the clusterer. The list is emitted only after the loop ends, so an
     * exception on any entry means no list is emitted.
     */
    private void createMarkers(List<ExploreResultBean> exploes, Subscriber<? super List<ExploreMarker>> subscriber){
        List<ExploreMarker> markers = new ArrayList<>();
        for(ExploreResultBean explore : exploes){
            if(explore.getCoordinateDto().getCoordinateContact()){
                BitmapDescriptor icon;
                if(explore.getCoordinateDto().getCoordinatePic()){
                    Bitmap bitmap = ImageUtils.loadBitmap(explore.getCoordinateDto().getUrl(), ImageUtils.SourceType.Thumbnail);
                    int size = AppUtils.dp2px(50.0F);
                    icon = BitmapDescriptorFactory.fromBitmap(
                            BitmapUtils.toRound(BitmapUtils.scale(bitmap, size, size)));
                }
                else{
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_user_portrait);
                    int size = AppUtils.dp2px(50.0F);
                    icon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.toRound(BitmapUtils.scale(bitmap, size, size)));

                }
                ExploreMarker marker = new ExploreMarker(explore, icon);
                markers.add(marker);
            }
        }
        subscriber.onNext(markers);//发送数据
        subscriber.onCompleted();//完成回调
    }

}
