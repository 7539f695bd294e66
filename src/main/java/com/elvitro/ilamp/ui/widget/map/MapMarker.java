/*
 * Holds a Baidu map marker's settings (position, explicit and fallback bitmaps, a remote icon URL,
 * size, circle crop, raised state, extra bundle) and builds the overlay from them in addToMap.
 * When a URL is set, the thumbnail is decoded on the computation scheduler and applied on the main
 * thread. Setters write the fields and, once a marker exists with a URL, reload the icon through
 * refreshIcon. remove() emits true on destroySubject, which ends pending loads, and then drops the
 * overlay.
 */
package com.elvitro.ilamp.ui.widget.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.ui.utils.BitmapUtils;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class MapMarker {
    /**
     * Receives true from remove(). Because a BehaviorSubject replays its latest value, a load
     * composed after remove() also ends at once.
     */
    private final rx.subjects.BehaviorSubject<Boolean> destroySubject = rx.subjects.BehaviorSubject.create();
    //构造时正赋值
    private LatLng latLng;
    //可选赋值
    private Bitmap defaultIcon, icon;
    private String iconUrl;
    private AnimateType animateType;
    private boolean top, circle;
    private int width, height;
    private Bundle extra;
    /**
     * Null until addToMap and again after remove().
     */
    Marker marker;

    public MapMarker(LatLng latLng) {
        this.latLng = latLng;
        // Decoded at construction so that a marker with neither an icon nor a URL still has a
        // fallback bitmap.
        this.defaultIcon = BitmapFactory.decodeResource(AppUtils.getContext().getResources(), R.drawable.ic_waiter_news);
    }

    public MapMarker(double latitude, double longitude) {
        this(new LatLng(latitude, longitude));
    }

    /**
     * Drops items while no marker exists and completes on the first true from destroySubject.
     * False values are skipped, so only remove() ends the stream.
     */
    private rx.Observable applySchedulers(rx.Observable observable) {
        return observable.filter(destroyed -> hasMarker(destroyed))
                .takeUntil(destroySubject.skipWhile(bool -> negate(bool)));
    }

    private <T> rx.Observable.Transformer<T, T> untilDestroy() {
        return observable -> applySchedulers(observable);
    }

    private Boolean hasMarker(Object destroyed) {
        return marker != null;
    }

    private static Boolean negate(Boolean bool) {
        return !bool;
    }

    public void addToMap(BaiduMap baiduMap) {
        // marker is assigned before the load starts, so the hasMarker filter lets the decoded
        // bitmap through.
        marker = (Marker) baiduMap.addOverlay(buildOptions());
        if (StringUtils.isEmpty(iconUrl)) {
            return;
        }
        // Decoding runs off the main thread and setIcon runs on it. Errors are only logged.
        rx.Observable.just(iconUrl)
                .map(url -> decodeThumbnail(url))
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(untilDestroy())
                .subscribe(bitmap -> applyIcon(bitmap), throwable -> logError(throwable));
    }

    static Bitmap decodeThumbnail(String iconUrl) {
        return ImageUtils.loadBitmap(iconUrl, ImageUtils.SourceType.Thumbnail);
    }

    /**
     * A null result leaves the icon the overlay was built with, unlike applyIconStrict, which
     * throws.
     */
    private void applyIcon(Bitmap fixedIcon) {
        fixedIcon = scaleIcon(fixedIcon);
        if (fixedIcon != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(fixedIcon));
        }
    }

    private static void logError(Throwable throwable) {
        LogUtils.d(throwable);
    }

    void remove() {
        destroySubject.onNext(true);
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private MarkerOptions buildOptions() {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        // An explicit icon wins over defaultIcon. With neither, the options carry no icon.
        Bitmap fixedIcon = icon;
        if (fixedIcon == null)
            fixedIcon = defaultIcon;
        if (fixedIcon != null) {
            fixedIcon = scaleIcon(fixedIcon);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(fixedIcon));
        }
        // The default grow is stored back into the field, so toString shows it afterwards.
        if (animateType == null)
            animateType = AnimateType.grow;
        markerOptions.animateType(animateType.toSdkType());
        markerOptions.zIndex(top ? 1 : 0);
        if (extra != null) {
            markerOptions.extraInfo(extra);
        }
        return markerOptions;
    }

    /**
     * Returns null for a null icon. A missing side is derived from the aspect ratio with integer
     * division and stored in width and height, so later icons get that fixed size. Example: width
     * 100, height 0 and a 200x50 icon give height 100*50/200 = 25; if top is set, the bitmap
     * becomes 120x30.
     */
    private Bitmap scaleIcon(Bitmap icon) {
        Bitmap ret = null;
        if (icon != null) {
            // With no size set the icon keeps its natural size, enlarged by 1.2 when top is set:
            // 40x40 becomes 48x48.
            if (width <= 0 && height <= 0) {
                ret = icon;
                if (top)
                    ret = BitmapUtils.scale(ret, (int) (ret.getWidth() * 1.2f), (int) (ret.getHeight() * 1.2f));
            } else {
                // For circles the derived side may not be smaller than the given one. Example:
                // height 40 and a 50x100 icon give width 20, which is below 40, so width becomes
                // 40 and height becomes 40*100/50 = 80. If both sides are set, nothing is derived.
                if (circle) {
                    if (width <= 0) {
                        width = height * icon.getWidth() / icon.getHeight();
                        if (width < height) {
                            width = height;
                            height = width * icon.getHeight() / icon.getWidth();
                        }
                    } else if (height <= 0) {
                        height = width * icon.getHeight() / icon.getWidth();
                        if (height < width) {
                            height = width;
                            width = height * icon.getWidth() / icon.getHeight();
                        }
                    }
                } else {
                    if (width > 0 && height <= 0)
                        height = width * icon.getHeight() / icon.getWidth();
                    else if (width <= 0 && height > 0)
                        width = height * icon.getWidth() / icon.getHeight();
                }
                // Local copies keep the 1.2 factor out of the stored size, so toggling top does
                // not compound it.
                int w = width, h = height;
                if (top) {
                    w = (int) (w * 1.2f);
                    h = (int) (h * 1.2f);
                }
                ret = BitmapUtils.scale(icon, w, h);
            }
            if (circle)
                ret = BitmapUtils.toCircle(ret);
        }
        return ret;
    }

    @Override
    public String toString() {
        return "MapMarker{" +
                "latLng=" + latLng +
                ", isCircle=" + circle +
                ", width=" + width +
                ", height=" + height +
                ", defaultIcon=" + defaultIcon +
                ", icon=" + icon +
                ", iconUrl='" + iconUrl + '\'' +
                ", animateType=" + animateType +
                ", isTop=" + top +
                ", extra=" + extra +
                '}';
    }

    /**
     * Acts only with a live marker and a URL. Here scaling runs on the main thread after
     * observeOn, and any failure, including a null bitmap, goes to onIconLoadError.
     */
    private void refreshIcon() {
        if (marker != null && !StringUtils.isEmpty(iconUrl)) {
            rx.Observable.just(iconUrl)
                    .map(url -> decodeThumbnailCopy(url))
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(bitmap -> scaleIcon(bitmap))
                    .compose(untilDestroy())
                    .subscribe(bitmap -> applyIconStrict(bitmap), throwable -> onIconLoadError(throwable));
        }
    }

    static Bitmap decodeThumbnailCopy(String iconUrl) {
        Bitmap ret = ImageUtils.loadBitmap(iconUrl, ImageUtils.SourceType.Thumbnail);
        return ret;
    }

    /**
     * Throwing inside onNext sends the error to the subscribe error handler, so onIconLoadError
     * sets the fallback icon.
     */
    private void applyIconStrict(Bitmap fixedIcon) {
        if (fixedIcon == null)
            throw new AppException("获取bitmap为空");
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(fixedIcon));
    }

    private void onIconLoadError(Throwable t) {
        LogUtils.d(t);
        // Prefers icon, then defaultIcon, scaled with the current size, circle and top settings.
        Bitmap icon = this.icon;
        if (icon == null)
            icon = defaultIcon;
        if (icon != null) {
            icon = scaleIcon(icon);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    ///////////////////setter//////////////////

    public void setIconUrl(String iconUrl) {
        // Only a changed URL reloads. The explicit icon is cleared, so a failed load falls back to
        // defaultIcon.
        if (!StringUtils.equals(this.iconUrl, iconUrl)) {
            this.icon = null;
            this.iconUrl = iconUrl;
            refreshIcon();
        }
    }

    public void setDefaultIconResource(int defaultIconResource) {
        this.defaultIcon = BitmapFactory.decodeResource(AppUtils.getContext().getResources(), defaultIconResource);
        // refreshIcon does nothing without a URL. In that case the new default shows only at the
        // next addToMap.
        refreshIcon();
    }

    public void setTop(boolean top) {
        if (this.top != top) {
            this.top = top;
            // The z-order changes on the live marker at once, and the reload applies the top
            // enlargement to the icon.
            if (marker != null)
                marker.setZIndex(this.top ? 1 : 0);
            refreshIcon();
        }
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
        if (marker != null)
            marker.setExtraInfo(extra);
    }

    public void setAnimateType(AnimateType animateType) {
        // Read only in buildOptions, so it affects only a later addToMap.
        this.animateType = animateType;
    }

    public void setWidth(int width) {
        if (this.width != width) {
            this.width = width;
            refreshIcon();
        }
    }

    public void setCircle(boolean circle) {
        if (this.circle != circle) {
            this.circle = circle;
            refreshIcon();
        }
    }

    public Bundle getExtra() {
        return extra;
    }

    public enum AnimateType {
        none, drop, grow;

        private MarkerOptions.MarkerAnimateType toSdkType() {
            // Each constant's name must match a MarkerAnimateType constant, or valueOf throws
            // IllegalArgumentException.
            return MarkerOptions.MarkerAnimateType.valueOf(name());
        }
    }
}
