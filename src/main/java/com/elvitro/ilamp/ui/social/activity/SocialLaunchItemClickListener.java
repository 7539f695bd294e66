/*
 * Adapter item-click listener that passes every argument unchanged to
 * SocialLaunchActivity.onPhotoItemClick, built only through create.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;
import android.widget.AdapterView;

final class SocialLaunchItemClickListener implements AdapterView.OnItemClickListener{
    final private SocialLaunchActivity activity;

    private SocialLaunchItemClickListener(SocialLaunchActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SocialLaunchActivity activity) {
        return new SocialLaunchItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position and id come straight from the AdapterView; no offset or bounds check is applied
        // here.
        activity.onPhotoItemClick(parent, view, position, id);
    }
}
