/*
 * Single-method callback receiving one long progress value per call.
 */
package com.elvitro.ilamp.ui.widget.listener;

public interface ProgressCallback {
    void onProgress(long p);
}
