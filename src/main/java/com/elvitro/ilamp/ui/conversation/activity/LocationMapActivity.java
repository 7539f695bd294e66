/*
 * Shows one given coordinate on a map screen with a text label. A caller builds the launch intent
 * with createLocationIntent, and onCreate reads the same three extras back. It centres the map on
 * that point and places a translucent button carrying the description there. The map view is
 * paused, resumed and destroyed in step with the activity lifecycle.
 */
package com.elvitro.ilamp.ui.conversation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.widget.enums.SwipeMode;
import com.elvitro.ilamp.ui.widget.map.ILampMapView;
import com.elvitro.ilamp.ui.widget.map.MapHelper;

/**
 * Describe:显示位置的地图页
 */
public class LocationMapActivity extends BaseActivity {


    private ILampMapView mapView;
    private MapHelper mapHelper;
    /**
     * The extra keys written here must match the keys read in onCreate, or the screen falls back
     * to its defaults.
     */
    public static Intent createLocationIntent(Double latitude,Double longitude,String describe){
        // The application context is used only to name the target component; the caller still has
        // to start the intent.
        Intent intent = new Intent(AppUtils.getContext(), LocationMapActivity.class);
        intent.putExtra("LATITUDE",latitude);
        intent.putExtra("LONGITUDE",longitude);
        intent.putExtra("DESCRIBE",describe);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeMode(SwipeMode.Edge);
        setContentView(R.layout.layout_location_map);
        Intent intent = getIntent();
        mapView = (ILampMapView) findViewById(R.id.mapview_content);
        mapView.setLoopLocationEnabled(false);
        mapHelper = mapView.getMapHelper();
        mapHelper.setLocationIcon(R.drawable.icon_loation);
        // If an extra is missing, the default 0.0 is used, so the map shows latitude 0, longitude
        // 0 rather than failing.
        Double latitude = intent.getDoubleExtra("LATITUDE",0.0);
        Double longitude = intent.getDoubleExtra("LONGITUDE",0.0);
        // The description may be null if the extra was never set, and it is passed as is to both
        // the location info and the button text.
        String describe = intent.getStringExtra("DESCRIBE");
        LogUtils.info("纬度="+latitude+" 经度"+longitude+" describe = "+describe);
        RxLocation.LocationInfo info = new RxLocation.LocationInfo(latitude,longitude,describe);
        mapHelper.showLocation(info, RxLocation.LocationMode.FOLLOWING);
        // The label is an ordinary Button anchored at the shown coordinate. An alpha of 0.2 makes
        // it mostly see-through over the map.
        Button button = new Button(getActivityContext());
        button.setText(describe);
        button.setAlpha(0.2f);
        mapHelper.addViewAt(button,latitude,longitude);

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.pauseMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.resumeMap();
    }

    @Override
    protected void onDestroy() {
        // The map is released before the superclass teardown, while the view still exists.
        mapView.destroyMap();
        super.onDestroy();
    }
    /**
     * The public method with a View parameter has the shape a layout onClick attribute needs, and
     * it simply closes the screen.
     */
    public void finish(View view){
        finish();
    }
}
