/*
 * Forwards every checked-state change from a CompoundButton to the static
 * GroupInfoActivity.onShowNameToggled. The listener holds no state, so one shared instance serves
 * every button it is attached to.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import android.widget.CompoundButton;

final class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The instance is created eagerly at class load; getInstance always returns this same object.
     */
    private static final GroupCheckChangeListener instance = new GroupCheckChangeListener();

    private GroupCheckChangeListener() {
    }

    public static CompoundButton.OnCheckedChangeListener getInstance() {
        return instance;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GroupInfoActivity.onShowNameToggled(buttonView, isChecked);
    }
}
