/*
 * Forwards each checked change of the group toggle to ServiceTypeView.onGroupCheckedChanged, which
 * shows or hides the type grid. It fires whenever the state really changes, whether by a tap or by
 * setChecked calls such as expand and collapse.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.widget.CompoundButton;

final class GroupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ServiceTypeView typeView;

    private GroupCheckedChangeListener(ServiceTypeView typeView) {
        this.typeView = typeView;
    }

    public static CompoundButton.OnCheckedChangeListener create(ServiceTypeView typeView) {
        return new GroupCheckedChangeListener(typeView);
    }

    @Override
    public void onCheckedChanged(CompoundButton widget, boolean checked) {
        typeView.onGroupCheckedChanged(widget, checked);
    }
}
