/*
 * Handles taps on the map's locate button by requesting a location fix through RxLocation,
 * receiving it on the main thread and moving the fragment's map to it in following mode. Each
 * click cancels the request still running from the previous click before it starts a new one, so
 * at most one request is live. Failures are logged, and missing permission or GPS problems are
 * also shown as a toast.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.view.View;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.rx.RxLocation;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.exception.GpsDisabledException;
import com.elvitro.ilamp.exception.NoPermissionException;
import com.elvitro.ilamp.ui.utils.GpsUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class ToHelpLocateClickListener implements View.OnClickListener {
    final ToHelpMapFragment fragment;
    private Subscription subscription;

    ToHelpLocateClickListener(ToHelpMapFragment toHelpMapFragment) {
        this.fragment = toHelpMapFragment;
    }

    @Override
    public void onClick(View v) {
        // Cancelling the earlier request keeps repeated taps from stacking several location
        // callbacks that would each move the map.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        this.subscription = RxLocation.requestLocation().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLocationReceived, ToHelpLocateClickListener::onLocationError);
    }

    final void onLocationReceived(RxLocation.LocationInfo locationInfo) {
        // A fix that arrives after the view is destroyed (unbind nulled the map) is dropped.
        if (this.fragment.mMapviewContent == null) return;
        this.fragment.mMapviewContent.getMapHelper().moveToLocation(locationInfo, RxLocation.LocationMode.FOLLOWING);
    }

    static void onLocationError(Throwable throwable) {
        LogUtils.d(throwable);
        if (throwable instanceof NoPermissionException) {
            AppUtils.showToast(R.string.location_err_no_permission);
        } else if (throwable instanceof GpsDisabledException) {
            // A GpsDisabledException while GPS reports enabled gets the generic error toast; any
            // other error type is only logged.
            if (GpsUtils.isGpsEnabled()) {
                AppUtils.showToast(R.string.location_err);
            } else {
                AppUtils.showToast(R.string.location_err_no_gps);
            }
        }
    }
}
