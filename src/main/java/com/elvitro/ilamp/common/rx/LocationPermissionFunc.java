/*
 * FlatMap step that turns a permission result into the location stream by passing the granted flag
 * and the scan interval fixed at creation to RxLocation.onPermissionResult.
 */
package com.elvitro.ilamp.common.rx;

import rx.Observable;
import rx.functions.Func1;

final class LocationPermissionFunc implements Func1<Boolean, Observable> {
    private final int scanSpan;

    private LocationPermissionFunc(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public static Func1 of(int scanSpan) {
        return new LocationPermissionFunc(scanSpan);
    }

    @Override
    public Observable call(Boolean granted) {
        return RxLocation.onPermissionResult(scanSpan, granted);
    }
}
