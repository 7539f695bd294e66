/*
 * A click listener that forwards the clicked view to HomeActivity.openSkillOrMain; it keeps only
 * the activity reference that was given to create.
 */
package com.elvitro.ilamp.ui.activity;

import android.view.View;

final class HomeRefreshClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private HomeRefreshClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HomeActivity activity) {
        return new HomeRefreshClickListener(activity);
    }

    @Override
    public void onClick(final android.view.View view) {
        this.activity.openSkillOrMain(view);

    }
}
