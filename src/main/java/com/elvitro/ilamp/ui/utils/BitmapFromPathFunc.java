/*
 * Stateless RxJava 1 map function, shared as one instance, that turns an image path string into a
 * Bitmap through GroupIconUtils.loadBitmap.
 */
package com.elvitro.ilamp.ui.utils;

final class BitmapFromPathFunc implements rx.functions.Func1 {

	private static final BitmapFromPathFunc INSTANCE;

	static {
		INSTANCE = new BitmapFromPathFunc();
	}

	private BitmapFromPathFunc() {

	}

	public static rx.functions.Func1 getInstance() {
		return BitmapFromPathFunc.INSTANCE;
	}

	@Override
	public Object call(final Object o) {
		return GroupIconUtils.loadBitmap((String) o);
	}
}
