/*
 * RxJava 1 callback that hands each emitted Boolean to VoiceRecorder.startRecordingIfPermitted,
 * together with the TextView and Activity captured at creation.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Activity;
import android.widget.TextView;

final class BooleanResultAction implements rx.functions.Action1 {

	private final VoiceRecorder handler;

	private final TextView textView;

	private final Activity activity;

	private BooleanResultAction(
		final VoiceRecorder handler,
		final TextView textView,
		final Activity activity
	) {
		this.handler = handler;
		this.textView = textView;
		this.activity = activity;
	}

	public static rx.functions.Action1 create(
		final VoiceRecorder handler,
		final TextView textView,
		final Activity activity
	) {
		return new BooleanResultAction(handler, textView, activity);
	}

	@Override
	public void call(final Object o) {
		// The cast expects a Boolean emission; any other type throws ClassCastException here.
		this.handler.startRecordingIfPermitted(this.textView, this.activity, (Boolean) o);
	}
}
