package com.elvitro.ilamp.ui.utils;

import java.io.File;

final class FileExistsFunc implements rx.c.f {

	private static final FileExistsFunc INSTANCE;

	static {
		INSTANCE = new FileExistsFunc();
	}

	private FileExistsFunc() {

	}

	public static rx.c.f getInstance() {
		return FileExistsFunc.INSTANCE;
	}

	@Override
	public Object call(final Object o) {
		// Tests only for null, not whether the file is actually on disk.
		return GroupIconUtils.isFilePresent((File) o);
	}
}
