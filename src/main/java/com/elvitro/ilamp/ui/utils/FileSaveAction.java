/*
 * RxJava 1 callback that passes each emitted File to the captured VoiceRecorder's playFile method;
 * any other type fails the cast.
 */
package com.elvitro.ilamp.ui.utils;

import java.io.File;

final class FileSaveAction implements rx.functions.Action1 {

	private final VoiceRecorder handler;

	private FileSaveAction(final VoiceRecorder handler) {
		this.handler = handler;
	}

	public static rx.functions.Action1 create(final VoiceRecorder handler) {
		return new FileSaveAction(handler);
	}

	@Override
	public void call(final Object o) {
		this.handler.playFile((File) o);
	}
}
