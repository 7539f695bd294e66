/*
 * MediaPlayer completion listener that reports each finished player through onPlaybackCompleted to
 * the VoiceRecorder given at creation.
 */
package com.elvitro.ilamp.ui.utils;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private final VoiceRecorder handler;

	private PlaybackCompletionListener(final VoiceRecorder handler) {
		this.handler = handler;
	}

	public static MediaPlayer.OnCompletionListener create(final VoiceRecorder handler) {
		return new PlaybackCompletionListener(handler);
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		this.handler.onPlaybackCompleted(mp);
	}
}
