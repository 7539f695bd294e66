/*
 * Forwards each type check box's checked change to ServiceTypeView.onTypeCheckedChanged, which
 * applies the selection limit. bind makes one instance per box, all bound to the same view.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.widget.CompoundButton;

final class TypeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ServiceTypeView typeView;

    private TypeCheckedChangeListener(ServiceTypeView typeView) {
        this.typeView = typeView;
    }

    public static CompoundButton.OnCheckedChangeListener create(ServiceTypeView typeView) {
        return new TypeCheckedChangeListener(typeView);
    }

    @Override
    public void onCheckedChanged(CompoundButton widget, boolean checked) {
        typeView.onTypeCheckedChanged(widget, checked);
    }
}
