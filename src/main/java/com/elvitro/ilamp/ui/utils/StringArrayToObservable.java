/*
 * Shared flatMap function in createGroupIcon that turns the key array into an Observable emitting
 * each key in array order; an empty array yields an Observable that only completes.
 */
package com.elvitro.ilamp.ui.utils;

final class StringArrayToObservable implements rx.functions.Func1 {

	private static final StringArrayToObservable INSTANCE;

	static {
		INSTANCE = new StringArrayToObservable();
	}

	private StringArrayToObservable() {

	}

	public static rx.functions.Func1 getInstance() {
		return StringArrayToObservable.INSTANCE;
	}

	@Override
	public Object call(final Object o) {

		return rx.Observable.from((String[]) o);
	}

}
