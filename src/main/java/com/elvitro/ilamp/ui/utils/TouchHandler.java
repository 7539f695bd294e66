/*
 * Touch listener that forwards every event on its view to VoiceRecorder.handleTouch, together with
 * the two TextViews and the Activity captured at creation.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class TouchHandler implements View.OnTouchListener {

	private final VoiceRecorder handler;

	private final TextView textView;

	private final Activity activity;

	private final TextView statusView;

	private TouchHandler(
		final VoiceRecorder handler,
		final TextView textView,
		final Activity activity,
		final TextView statusView
	) {
		this.handler = handler;
		this.textView = textView;
		this.activity = activity;
		this.statusView = statusView;
	}

	public static View.OnTouchListener create(
		final VoiceRecorder handler,
		final TextView textView,
		final Activity activity,
		final TextView statusView
	) {
		return new TouchHandler(handler, textView, activity, statusView);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Android treats a true result as the event being consumed; returning false for
		// ACTION_DOWN means the rest of that gesture is not delivered to this listener.
		return this.handler.handleTouch(this.textView, this.activity, this.statusView, v, event);
	}
}
