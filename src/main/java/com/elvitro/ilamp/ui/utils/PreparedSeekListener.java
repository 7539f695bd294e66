/*
 * Shared stateless prepared listener that passes each prepared MediaPlayer to
 * VoiceRecorder.startPlayerAfterLoad; one instance serves any number of players because it keeps
 * no state.
 */
package com.elvitro.ilamp.ui.utils;

import android.media.MediaPlayer;

final class PreparedSeekListener implements MediaPlayer.OnPreparedListener {

	private static final PreparedSeekListener INSTANCE;

	static {
		INSTANCE = new PreparedSeekListener();
	}

	private PreparedSeekListener() {
	}

	public static MediaPlayer.OnPreparedListener getInstance() {
		return PreparedSeekListener.INSTANCE;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		VoiceRecorder.startPlayerAfterLoad(mp);
	}
}
