package com.elvitro.ilamp.ui.utils;

/**
 * One shared instance holds no state, so the same object can be attached to every player.
 */
final class PlayerStateListener implements tv.danmaku.ijk.media.player.c_2.e_2 {

	private static final PlayerStateListener INSTANCE;

	static {

		INSTANCE = new PlayerStateListener();
	}

	private PlayerStateListener() {
	}

	public static tv.danmaku.ijk.media.player.c_2.e_2 getInstance() {
		return PlayerStateListener.INSTANCE;
	}

	@Override
	public void a(final tv.danmaku.ijk.media.player.c_2 mediaPlayer) {
		// Hands the player it is called with to VideoPlayerUtils.muteAndStop.
		VideoPlayerUtils.muteAndStop(mediaPlayer);
	}
}
