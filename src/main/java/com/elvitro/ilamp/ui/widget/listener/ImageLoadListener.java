package com.elvitro.ilamp.ui.widget.listener;

/**
 * Told when an image view starts loading an image and whether the load succeeded.
 */
public interface ImageLoadListener {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();
}
