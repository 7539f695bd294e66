/*
 * Click listener that passes each clicked view on to the edit-info activity's onConfirmClick.
 * Instances are made only through the static create factory.
 */
package com.elvitro.ilamp.ui.world.activity;

import android.view.View;

final class EditInfoClickListener implements View.OnClickListener {
    private final ILampEditInfoActivity activity;

    private EditInfoClickListener(ILampEditInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ILampEditInfoActivity activity) {
        return new EditInfoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onConfirmClick(view);
    }
}
