package com.elvitro.ilamp.ui.realname.activity;

import com.elvitro.ilamp.ui.universal.selection.AddressPicker;

/**
 * Bridges AddressPicker's selection callback to the activity; each picked Address is stored
 * through setAddress.
 */
final class ItemSelectionHandler implements AddressPicker.SelectionListener
{
    private final CertifiedActivity activity;

    private ItemSelectionHandler(CertifiedActivity activity) {

        this.activity = activity;
    }

    public static AddressPicker.SelectionListener create(CertifiedActivity activity) {

        return new ItemSelectionHandler(activity);
    }

    @Override
    public void onAddressSelected(AddressPicker.Address p) {

        activity.setAddress(p);
    }
}
