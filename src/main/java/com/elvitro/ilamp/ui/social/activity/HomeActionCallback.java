/*
 * A RefreshCallback that turns each onRefresh into a reloadCircle call on the captured
 * SocialHomeActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.ui.widget.listener.RefreshCallback;

final class HomeActionCallback implements RefreshCallback {
    private final SocialHomeActivity activity;

    private HomeActionCallback(SocialHomeActivity socialHomeActivity) {
        this.activity = socialHomeActivity;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static RefreshCallback create(SocialHomeActivity socialHomeActivity) {
        return new HomeActionCallback(socialHomeActivity);
    }

    @Override
    public void onRefresh() {
        this.activity.reloadCircle();
    }
}
