/*
 * Shared stateless prepared listener for the ijkplayer IMediaPlayer; once a player is prepared, it
 * is passed to VideoPlayerUtils.muteAndStop, and one instance can serve any number of players.
 */
package com.elvitro.ilamp.ui.utils;

final class PlayerStateListener implements tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {

	private static final PlayerStateListener INSTANCE;

	static {

		INSTANCE = new PlayerStateListener();
	}

	private PlayerStateListener() {
	}

	public static tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener getInstance() {
		return PlayerStateListener.INSTANCE;
	}

	@Override
	public void onPrepared(final tv.danmaku.ijk.media.player.IMediaPlayer mediaPlayer) {
		VideoPlayerUtils.muteAndStop(mediaPlayer);
	}
}
