/*
 * RxJava 1 callback that casts each value to Throwable and passes it to
 * VoiceRecorder.playFromPath, together with the duid string captured at creation.
 */
package com.elvitro.ilamp.ui.utils;

final class ErrorAction implements rx.functions.Action1 {

	private final VoiceRecorder handler;

	private final String duid;

	private ErrorAction(final VoiceRecorder handler, final String duid) {
		this.handler = handler;
		this.duid = duid;
	}

	public static rx.functions.Action1 create(final VoiceRecorder handler, final String duid) {
		return new ErrorAction(handler, duid);
	}

	@Override
	public void call(final Object o) {
		this.handler.playFromPath(this.duid, (Throwable) o);
	}
}
