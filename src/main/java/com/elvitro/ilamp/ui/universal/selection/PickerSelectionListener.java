/*
 * Implements b_2 by passing the three indexes given to a on to AddressPicker.onItemSelected, which
 * maps them to names. AddressPicker.show registers it on its widget through picker.a, so
 * selections reach the picker that created it.
 */
package com.elvitro.ilamp.ui.universal.selection;

import cn.jeesoft.widget.pickerview.b_2;

final class PickerSelectionListener implements b_2 {
    private final AddressPicker addressPicker;

    private PickerSelectionListener(AddressPicker addressPicker) {
        this.addressPicker = addressPicker;
    }

    public static b_2 create(AddressPicker addressPicker) {
        return new PickerSelectionListener(addressPicker);
    }

    @Override
    public void a(int provinceIndex, int cityIndex, int areaIndex) {
        addressPicker.onItemSelected(provinceIndex, cityIndex, areaIndex);
    }
}
