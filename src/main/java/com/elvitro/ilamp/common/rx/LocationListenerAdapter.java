/*
 * Bridges the location SDK's callback to Rx: each location the SDK reports is handed, with the
 * subscriber fixed at creation, to LocationOnSubscribe.deliverLocation, which chooses between
 * onNext and onError.
 */
package com.elvitro.ilamp.common.rx;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import rx.Subscriber;

final class LocationListenerAdapter implements BDLocationListener {
    private final Subscriber subscriber;

    private LocationListenerAdapter(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static BDLocationListener of(Subscriber subscriber) {
        return new LocationListenerAdapter(subscriber);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        RxLocation.LocationOnSubscribe.deliverLocation(subscriber, location);
    }
}
