/*
 * Forwards toggle clicks to ServiceTypeView.onToggleClick, which runs after the toggle has flipped
 * its state and checks it again if the click turned it off.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    private final ServiceTypeView typeView;

    private ToggleClickListener(ServiceTypeView typeView) {
        this.typeView = typeView;
    }

    public static View.OnClickListener create(ServiceTypeView typeView) {
        return new ToggleClickListener(typeView);
    }

    @Override
    public void onClick(View view) {
        typeView.onToggleClick(view);
    }
}
