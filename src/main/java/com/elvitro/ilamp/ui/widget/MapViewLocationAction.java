/*
 * Adapts an RxJava Action1 callback so that each emitted value is cast to RxLocation.LocationInfo
 * and passed to the wrapped ILampMapView's followLocation.
 */
package com.elvitro.ilamp.ui.widget;

import com.elvitro.ilamp.common.rx.RxLocation;

import rx.functions.Action1;

/**
 * 把定位结果交给 ILampMapView 处理
 */
final class MapViewLocationAction implements Action1
{
    private final ILampMapView view;

    private MapViewLocationAction(ILampMapView view)
    {
        this.view = view;
    }

    public static Action1 create(ILampMapView view)
    {
        return new MapViewLocationAction(view);
    }

    @Override
    public void call(Object locationInfo)
    {
        // A value of any other type fails this cast with a ClassCastException.
        view.followLocation((RxLocation.LocationInfo) locationInfo);
    }
}
