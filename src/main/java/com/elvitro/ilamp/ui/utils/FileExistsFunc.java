/*
 * Shared stateless predicate for the firstOrDefault in fetchGroupIcon: it accepts a File only when
 * GroupIconUtils.isFilePresent reports it non-null, so a cache lookup that found nothing is
 * skipped.
 */
package com.elvitro.ilamp.ui.utils;

import java.io.File;

final class FileExistsFunc implements rx.functions.Func1 {

	private static final FileExistsFunc INSTANCE;

	static {
		INSTANCE = new FileExistsFunc();
	}

	private FileExistsFunc() {

	}

	public static rx.functions.Func1 getInstance() {
		return FileExistsFunc.INSTANCE;
	}

	@Override
	public Object call(final Object o) {
		return GroupIconUtils.isFilePresent((File) o);
	}
}
