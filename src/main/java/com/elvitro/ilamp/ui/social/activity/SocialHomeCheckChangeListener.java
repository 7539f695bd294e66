/*
 * Checked-change listener that forwards the button and its new checked state to
 * SocialHomeActivity.onWorldChecked, built only through the static create factory.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.widget.CompoundButton;

final class SocialHomeCheckChangeListener implements CompoundButton.OnCheckedChangeListener{
    final private SocialHomeActivity activity;

    private SocialHomeCheckChangeListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(SocialHomeActivity activity) {
        return new SocialHomeCheckChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton calls this for programmatic setChecked changes as well as for user taps.
        activity.onWorldChecked(buttonView, isChecked);
    }
}
