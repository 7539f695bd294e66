/*
 * Progress callback that hands each reported long value straight to upLoadImg on the held
 * PublishActivity, with no conversion or check.
 */
package com.elvitro.ilamp.ui.universal.activity;

import com.elvitro.ilamp.ui.widget.listener.ProgressCallback;

final class PublishIdCallback implements ProgressCallback {
  private final PublishActivity activity;

  private PublishIdCallback(PublishActivity activity) {
    this.activity = activity;
  }

  public static ProgressCallback create(PublishActivity activity) {
    return new PublishIdCallback(activity);
  }

  @Override public void onProgress(long value) {
    activity.upLoadImg(value);
  }
}
