/*
 * Turns the location SDK into Rx streams of LocationInfo. The chain requests four permissions,
 * switches to the main thread, then flat-maps the result through LocationPermissionFunc into
 * onPermissionResult. That method either fails with an error or builds a configured LocationClient
 * and wraps it in LocationOnSubscribe. Subscribing registers a LocationListenerAdapter and starts
 * the client. Each SDK callback returns to deliverLocation, which converts the raw result into
 * LocationInfo and either emits it or ends the stream with an error. Unsubscribing unregisters the
 * listener and stops the client.
 */
package com.elvitro.ilamp.common.rx;

import android.Manifest;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.exception.StorageException;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 定位
 */
public class RxLocation {

    /**
     * 单次定位
     */
    public static Observable<LocationInfo> locate() {
        // A scan span of 0 is passed, and take(1) ends the stream after the first emitted fix. The
        // unsubscription that follows runs the teardown in LocationOnSubscribe, which stops the
        // client.
        return locateWithScanSpan(0).take(1);
    }

    /**
     * 按 scanSpan 间隔定位
     */
    public static Observable<LocationInfo> locateWithScanSpan(int scanSpan) {
        // Each subscription makes a fresh request, and the single Boolean it emits drives the
        // flatMap. observeOn puts client creation, registration and start on the main thread.
        return PermissionRequester.request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(LocationPermissionFunc.of(scanSpan));
    }

    /**
     * Same as locate(); the name some screens call.
     */
    public static Observable<LocationInfo> requestLocation() {
        return locate();
    }

    /**
     * Same as locateWithScanSpan(scanSpan); the name some screens call.
     */
    public static Observable<LocationInfo> requestLocationUpdates(int scanSpan) {
        return locateWithScanSpan(scanSpan);
    }

    /**
     * Returns the inner stream for the flatMap. When the flag is false, the stream is an immediate
     * StorageException and no client is built.
     */
    static Observable onPermissionResult(int scanSpan, Boolean granted) {
        if (!granted) {
            return Observable.error(new StorageException("没有权限"));
        }
        // A new client is built for each granted result, so separate subscriptions to
        // locateWithScanSpan never share a client.
        LocationClient client = createClient(scanSpan);
        return Observable.create(new LocationOnSubscribe(client));
    }

    private static LocationClient createClient(int scanSpan) {
        // The application context is used so the client does not keep a reference to whatever
        // context AppUtils holds.
        LocationClient client = new LocationClient(AppUtils.getContext().getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // The scan span comes from the caller unchanged; locate() always passes 0.
        option.setScanSpan(scanSpan);
        // Address and location description are requested because LocationInfo reads getAddress and
        // getLocationDescribe.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        client.setLocOption(option);
        return client;
    }

    /**
     * Subscription logic bound to one client; every subscriber gets its own listener, registered
     * on that client.
     */
    static final class LocationOnSubscribe implements Observable.OnSubscribe<LocationInfo> {
        final LocationClient client;

        LocationOnSubscribe(LocationClient client) {
            this.client = client;
        }

        @Override
        public void call(final Subscriber<? super LocationInfo> subscriber) {
            // The adapter captures this subscriber, so callbacks for this subscription reach only
            // it.
            final BDLocationListener listener = LocationListenerAdapter.of(subscriber);
            client.registerLocationListener(listener);
            // The listener is registered before start so that the first result the client reports
            // already has a receiver.
            client.start();
            Logger.d("RxLocation.start()");

            // MainThreadSubscription runs onUnsubscribe on the main thread, posting to it if
            // unsubscription happens on another thread. This matches the thread the client was
            // started on.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    Logger.d("RxLocation.stop()");
                    // The listener is removed before stopping, so no further callbacks reach this
                    // finished subscriber.
                    client.unRegisterLocationListener(listener);
                    client.stop();
                }
            });
        }

        /**
         * Called from the SDK callback for every reported result. A usable type becomes onNext;
         * Error or Unknown becomes onError with a ParseException.
         */
        static void deliverLocation(Subscriber subscriber, BDLocation location) {
            // Conversion happens before the unsubscribed check, so a LocationInfo is built even
            // for a result that is then dropped.
            LocationInfo info = new LocationInfo(location);
            // Results that arrive after the subscriber has unsubscribed are ignored rather than
            // delivered.
            if (!subscriber.isUnsubscribed()) {
                // For example, a code of 62 maps to Error and a code missing from fromCode maps to
                // Unknown; both fail the stream instead of emitting a point.
                if (info.type != LocationType.Error && info.type != LocationType.Unknown) {
                    subscriber.onNext(info);
                } else {
                    subscriber.onError(new ParseException("获取地址失败"));
                }
            }
        }
    }

    /**
     * GPS, Network, Offline and Cache count as usable results. Unknown and Error make
     * deliverLocation fail. Unknown is also the type given to coordinate-only points.
     */
    public enum LocationType {
        GPS, Network, Offline, Cache, Unknown, Error;

        /**
         * 百度定位返回码转换为定位类型
         */
        private static LocationType fromCode(int locType) {
            // Several codes collapse to Error; any code without a case here yields Unknown.
            switch (locType) {
                case 61:
                    return GPS;
                case 161:
                    return Network;
                case 162:
                case 167:
                    return Error;
                case 66:
                    return Offline;
                case 65:
                    return Cache;
                case 63:
                    return Error;
                case 62:
                    return Error;
                case 505:
                case 67:
                case 68:
                    return Error;
                default:
                    return Unknown;
            }
        }
    }

    public enum LocationMode {NORMAL, FOLLOWING, COMPASS}

    /**
     * Immutable copy of the SDK address at the time of the fix; detail takes the SDK's full
     * address string.
     */
    public static final class AddressInfo {
        public final String country;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final String detail;

        AddressInfo(Address addr) {
            country = addr.country;
            province = addr.province;
            city = addr.city;
            district = addr.district;
            street = addr.street;
            streetNumber = addr.streetNumber;
            detail = addr.address;
        }

        @Override
        public String toString() {
            return "Address{"
                    + "country='" + country + '\''
                    + ", province='" + province + '\''
                    + ", city='" + city + '\''
                    + ", district='" + district + '\''
                    + ", street='" + street + '\''
                    + ", streetNumber='" + streetNumber + '\''
                    + ", detail='" + detail + '\''
                    + '}';
        }
    }

    /**
     * Immutable snapshot of one location. The package-private constructor converts an SDK result,
     * and the public one builds a point from coordinates alone.
     */
    public static final class LocationInfo {
        public final double latitude;
        public final double longitude;
        public final float radius;
        public final float direction;
        public final String describe;
        public final LocationType type;
        public final AddressInfo address;
        public final long time;

        LocationInfo(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            radius = location.getRadius();
            direction = location.getDirection();
            describe = location.getLocationDescribe();
            // The SDK's numeric code is reduced to a LocationType here, and deliverLocation later
            // checks that type.
            type = LocationType.fromCode(location.getLocType());
            address = new AddressInfo(location.getAddress());
            // The SDK reports time as a string, which DateUtils parses into a long.
            time = DateUtils.parseDateTime(location.getTime());
        }

        /**
         * A point known only by its coordinates and a label (e.g. from a location message): its
         * type is Unknown, it has no address (null) and no time (0).
         */
        public LocationInfo(double latitude, double longitude, String describe) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = 0;
            this.direction = 0;
            this.describe = describe;
            this.type = LocationType.Unknown;
            this.address = null;
            this.time = 0;
        }

        /**
         * The address prints through AddressInfo.toString, or as null for points built from
         * coordinates alone.
         */
        @Override
        public String toString() {
            return "Location{"
                    + "latitude=" + latitude
                    + ", longitude=" + longitude
                    + ", radius=" + radius
                    + ", direction=" + direction
                    + ", describe='" + describe + '\''
                    + ", type=" + type
                    + ", address=" + address
                    + ", time=" + time
                    + '}';
        }
    }
}
