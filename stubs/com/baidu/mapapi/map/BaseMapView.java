/*
 * Part of the plain stand-in for the Baidu Map SDK (not served): the view behind MapView and
 * TextureMapView. A FrameLayout that owns a BaiduMap, draws it and hands it its touches.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

abstract class BaseMapView extends FrameLayout {
    private final BaiduMap map;
    private final int touchSlop;
    // Kept only: the stand-in draws no logo, scale or zoom controls.
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private Point scaleControlPosition, zoomControlsPosition;
    private boolean scaleControlShown = true, zoomControlsShown = true;

    BaseMapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
    }

    public final BaiduMap getMap() {
        return map;
    }

    /** Nothing runs between frames, so there is nothing to pause or resume. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.destroy();
        invalidate();
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    public void setScaleControlPosition(Point position) {
        scaleControlPosition = position;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void setZoomControlsPosition(Point position) {
        zoomControlsPosition = position;
    }

    /** Like the SDK's map surface, it takes all the room it is given, also when wrapping its content. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLaidOut();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas, getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event, touchSlop);
        return true;
    }
}
