/*
 * Checked-change listener that passes the button and its new checked state to
 * SocialHomeActivity.onRelationshipChecked, built only through create.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.widget.CompoundButton;

final class SocialHomeSwitchCheckListener implements CompoundButton.OnCheckedChangeListener{
    final private SocialHomeActivity activity;

    private SocialHomeSwitchCheckListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(SocialHomeActivity activity) {
        return new SocialHomeSwitchCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton calls this for programmatic setChecked changes as well as for user taps.
        activity.onRelationshipChecked(buttonView, isChecked);
    }
}
