package com.elvitro.ilamp.ui.social.activity;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Holds no state, so one shared instance serves all players and calls a static activity method.
 */
final class LaunchPlayerPreparedListener implements c_2.e_2 {
    private static final LaunchPlayerPreparedListener INSTANCE = new LaunchPlayerPreparedListener();

    private LaunchPlayerPreparedListener() {
    }

    public static c_2.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(c_2 player) {
        SocialLaunchActivity.muteAndStop(player);
    }
}
