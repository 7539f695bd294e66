/*
 * A media-player completion listener that holds no state, so one shared instance passes every
 * finished player to the static SocialLaunchActivity.stopPlayer.
 */
package com.elvitro.ilamp.ui.social.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class LaunchPlayerErrorListener implements IMediaPlayer.OnCompletionListener {
    private static final LaunchPlayerErrorListener INSTANCE = new LaunchPlayerErrorListener();

    private LaunchPlayerErrorListener() {
    }

    public static IMediaPlayer.OnCompletionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        SocialLaunchActivity.stopPlayer(player);
    }
}
