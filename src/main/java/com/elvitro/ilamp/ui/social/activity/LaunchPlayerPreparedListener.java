/*
 * A media-player prepared listener that holds no state, so one shared instance passes every
 * prepared player to the static SocialLaunchActivity.muteAndStop.
 */
package com.elvitro.ilamp.ui.social.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class LaunchPlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    private static final LaunchPlayerPreparedListener INSTANCE = new LaunchPlayerPreparedListener();

    private LaunchPlayerPreparedListener() {
    }

    public static IMediaPlayer.OnPreparedListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        SocialLaunchActivity.muteAndStop(player);
    }
}
