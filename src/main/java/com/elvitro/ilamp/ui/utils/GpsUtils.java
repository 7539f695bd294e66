package com.elvitro.ilamp.ui.utils;

import android.content.Context;
import android.location.LocationManager;

import com.elvitro.ilamp.common.app.AppUtils;

public class GpsUtils {

    /**
     * Whether the GPS provider is switched on in the system settings.
     */
    public static boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) AppUtils.getContext()
            .getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
