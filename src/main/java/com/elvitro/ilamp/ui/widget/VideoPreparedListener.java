/*
 * Stateless singleton prepared-listener: once a MediaPlayer is prepared it is handed to the static
 * PlayVideo.startPlayback, so one instance serves every player.
 */
package com.elvitro.ilamp.ui.widget;

import android.media.MediaPlayer;

final class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    private static final VideoPreparedListener INSTANCE = new VideoPreparedListener();

    private VideoPreparedListener() {
    }

    public static android.media.MediaPlayer.OnPreparedListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPrepared(final MediaPlayer p) {
        PlayVideo.startPlayback(p);
    }
}
