/*
 * Completion listener tied to one PlayVideo instance; when a MediaPlayer finishes playback, the
 * finished player is passed to that instance's onPlaybackCompleted.
 */
package com.elvitro.ilamp.ui.widget;

import android.media.MediaPlayer;

final class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
  private final PlayVideo video;

  private VideoCompletionListener(final PlayVideo video) {
    this.video = video;
  }

  public static android.media.MediaPlayer.OnCompletionListener create(final PlayVideo video) {
    return new
        VideoCompletionListener(video);
  }

  @Override
  public void onCompletion(final MediaPlayer p2) {
    video.onPlaybackCompleted(p2);
  }
}
