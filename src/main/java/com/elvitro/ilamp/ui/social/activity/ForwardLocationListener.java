/*
 * A Baidu location listener that passes each location delivered to onReceiveLocation to
 * submitForward on the SocialForwardActivity it was created for.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class ForwardLocationListener implements BDLocationListener {
    private final SocialForwardActivity activity;

    private ForwardLocationListener(SocialForwardActivity socialForwardActivity) {
        this.activity = socialForwardActivity;
    }

    public static BDLocationListener create(SocialForwardActivity socialForwardActivity) {
        return new ForwardLocationListener(socialForwardActivity);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Nothing is checked here, so the BDLocation goes to submitForward exactly as the SDK
        // delivered it, including a null one.
        this.activity.submitForward(location);
    }
}
