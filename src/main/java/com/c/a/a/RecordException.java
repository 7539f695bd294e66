/*
 * Checked exception RecordManager throws when recording is started before setup.
 */
package com.c.a.a;

public class RecordException extends Exception {

	public RecordException() {
		super();
	}

	public RecordException(String s) {
		super(s);
	}

	public RecordException(Throwable throwable) {
		super(throwable);
	}
}
