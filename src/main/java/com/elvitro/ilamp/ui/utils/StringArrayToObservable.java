package com.elvitro.ilamp.ui.utils;

final class StringArrayToObservable implements rx.c.f {

	private static final StringArrayToObservable INSTANCE;

	static {
		INSTANCE = new StringArrayToObservable();
	}

	private StringArrayToObservable() {

	}

	public static rx.c.f getInstance() {
		return StringArrayToObservable.INSTANCE;
	}

	@Override
	public Object call(final Object o) {

		// Input must be the String array produced by GroupKeysFunc.
		return rx.d_2.a((String[]) o);
	}

}
