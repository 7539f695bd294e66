/*
 * Checked-change listener that passes the button and its new checked state to
 * SocialHomeActivity.onFriendChecked, built only through create.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.widget.CompoundButton;

final class SocialHomeOptionCheckListener implements CompoundButton.OnCheckedChangeListener{
    final private SocialHomeActivity activity;

    private SocialHomeOptionCheckListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(SocialHomeActivity activity) {
        return new SocialHomeOptionCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton calls this for programmatic setChecked changes as well as for user taps.
        activity.onFriendChecked(buttonView, isChecked);
    }
}
