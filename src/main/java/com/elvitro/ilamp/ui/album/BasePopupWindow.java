/*
 * Abstract popup base that stores its content view, context and data, sets up dismissal on outside
 * touches, then drives subclass setup through hooks called from the constructor: setParams (only
 * when extra arguments are given), then initView, initListeners and initData. Because the hooks
 * run inside the superclass constructor, a subclass field initializer runs after them and would
 * overwrite any value a hook set.
 */
package com.elvitro.ilamp.ui.album;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {

	protected List<T> initData;
	protected Context context;
	protected View anchorView;

	public BasePopupWindow(View anchorView, int width, int height, boolean focusable, List<T> data) {
		this(anchorView, width, height, focusable, data, new Object[] {});
	}

	public BasePopupWindow(View anchorView, int width, int height, boolean focusable, List<T> data, Object... params) {
		// The passed view goes to PopupWindow as its content view, so findView searches the
		// popup's own layout.
		super(anchorView, width, height, focusable);
		this.anchorView = anchorView;
		this.context = anchorView.getContext();
		// With null data initData stays null, so a subclass reading it in initView gets null.
		if (data != null) {
			this.initData = data;
		}

		if (params != null && params.length > 0) {
			setParams(params);
		}

		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		// An ACTION_OUTSIDE touch dismisses the popup and is reported as handled; every other
		// event is left to normal handling.
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean hndld = false;

				int action = event.getAction();
				if (action == MotionEvent.ACTION_OUTSIDE) {
					BasePopupWindow.this.dismiss();
					hndld = true;
				}
				return hndld;
			}
		});

		initView();
		initListeners();
		initData();
	}

	public View findView(int resId) {
		return anchorView.findViewById(resId);
	}

	protected abstract void setParams(Object... params);

	public abstract void initView();

	public abstract void initListeners();

	public abstract void initData();
}
