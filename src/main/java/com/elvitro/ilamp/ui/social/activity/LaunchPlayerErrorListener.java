package com.elvitro.ilamp.ui.social.activity;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Holds no state, so one shared instance is reused; every call goes to the static stopPlayer.
 */
final class LaunchPlayerErrorListener implements c_2.b_2 {
    private static final LaunchPlayerErrorListener INSTANCE = new LaunchPlayerErrorListener();

    private LaunchPlayerErrorListener() {
    }

    public static c_2.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(c_2 player) {
        SocialLaunchActivity.stopPlayer(player);
    }
}
