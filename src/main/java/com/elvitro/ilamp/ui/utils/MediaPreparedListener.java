/*
 * One shared, stateless prepared listener that hands any MediaPlayer it is attached to over to
 * VoiceRecorder.startPlayerOnPrepared once preparation finishes.
 */
package com.elvitro.ilamp.ui.utils;

import android.media.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

	private static final MediaPreparedListener INSTANCE;

	static {

		INSTANCE = new MediaPreparedListener();
	}

	private MediaPreparedListener() {
	}

	public static MediaPlayer.OnPreparedListener getInstance() {
		return MediaPreparedListener.INSTANCE;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		VoiceRecorder.startPlayerOnPrepared(mp);
	}
}
