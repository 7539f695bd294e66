/*
 * ViewPager for zoomable pages that wraps dispatching, interception and handling of touch events
 * in try/catch; an exception from the pager is logged and the event is reported as consumed.
 */
package com.elvitro.ilamp.ui.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XlhViewPager4ZoomImage extends ViewPager {

	public XlhViewPager4ZoomImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XlhViewPager4ZoomImage(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On an exception interception returns true, so the pager takes that event from the child.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
