/*
 * Forwards clicks on the group name row to ServiceTypeView.onGroupNameClick, which replays the
 * click on the toggle so the name acts like the toggle itself.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.view.View;

final class GroupNameClickListener implements View.OnClickListener {
    private final ServiceTypeView typeView;

    private GroupNameClickListener(ServiceTypeView typeView) {
        this.typeView = typeView;
    }

    public static View.OnClickListener create(ServiceTypeView typeView) {
        return new GroupNameClickListener(typeView);
    }

    @Override
    public void onClick(View view) {
        typeView.onGroupNameClick(view);
    }
}
