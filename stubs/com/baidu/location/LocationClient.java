/* Stand-in for the Baidu Location SDK's LocationClient (not served; the real one is a native
   device SDK). A plain device: once started it reports the position set in the system properties
   ilamp.location.lat / ilamp.location.lng / ilamp.location.province / ilamp.location.city /
   ilamp.location.district (default: Beijing) to the registered listeners, on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String DEFAULT_LAT = "39.915";
    private static final String DEFAULT_LNG = "116.404";
    private static final String DEFAULT_PROVINCE = "北京市";
    private static final String DEFAULT_CITY = "北京市";
    private static final String DEFAULT_DISTRICT = "东城区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable report = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The first fix is posted to the main thread, not delivered inside this call.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = readLocation();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(report, option.scanSpan);
        } else {
            started = false;
        }
    }

    private BDLocation readLocation() {
        double lat = Double.parseDouble(System.getProperty("ilamp.location.lat", DEFAULT_LAT));
        double lng = Double.parseDouble(System.getProperty("ilamp.location.lng", DEFAULT_LNG));
        String province = System.getProperty("ilamp.location.province", DEFAULT_PROVINCE);
        String city = System.getProperty("ilamp.location.city", DEFAULT_CITY);
        String district = System.getProperty("ilamp.location.district", DEFAULT_DISTRICT);

        Address address = option.isNeedAddress
                ? new Address("中国", province, city, district, null, null)
                : new Address(null, null, null, null, null, null);
        String describe = option.isNeedLocationDescribe ? "在" + city + "附近" : null;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // location type codes: 61 a GPS fix, 161 a network fix
        int type = option.openGps ? 61 : 161;
        return new BDLocation(lat, lng, 0f, 0f, type, time, describe, address);
    }
}
