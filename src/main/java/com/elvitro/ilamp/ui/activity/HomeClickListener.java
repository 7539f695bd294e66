/*
 * Adapts a click on any view into a call to HomeActivity.showServiceDialog, passing the clicked
 * view along; instances are built only through create.
 */
package com.elvitro.ilamp.ui.activity;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HomeActivity activity) {
        return new HomeClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        this.activity.showServiceDialog(view);

    }
}
