/*
 * A checked-change listener that forwards each toggle of a CompoundButton to onLocationToggled on
 * the captured SocialLaunchActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.widget.CompoundButton;

final class LaunchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SocialLaunchActivity activity;

    private LaunchCheckedListener(SocialLaunchActivity socialLaunchActivity) {
        this.activity = socialLaunchActivity;
    }

    public static CompoundButton.OnCheckedChangeListener create(SocialLaunchActivity socialLaunchActivity) {
        return new LaunchCheckedListener(socialLaunchActivity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both the button and its new checked state are passed on, so the activity sees which
        // button changed and in which direction.
        this.activity.onLocationToggled(compoundButton, isChecked);
    }
}
