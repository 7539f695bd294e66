/*
 * Callback taking a selected index; TabLayout passes tab positions here.
 */
package com.elvitro.ilamp.ui.widget.listener;

public interface PageSelectCallback {

    void onPageSelected(int position);

}
