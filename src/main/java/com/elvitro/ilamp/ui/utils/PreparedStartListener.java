/*
 * Shared stateless prepared listener that passes each prepared MediaPlayer to
 * VoiceRecorder.startPlayerAfterDownload; one instance serves any number of players because it
 * keeps no state.
 */
package com.elvitro.ilamp.ui.utils;

import android.media.MediaPlayer;

final class PreparedStartListener implements MediaPlayer.OnPreparedListener {

	private static final PreparedStartListener INSTANCE;

	static {
		INSTANCE = new PreparedStartListener();
	}

	private PreparedStartListener() {
	}

	public static MediaPlayer.OnPreparedListener getInstance() {
		return PreparedStartListener.INSTANCE;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		VoiceRecorder.startPlayerAfterDownload(mp);
	}
}
