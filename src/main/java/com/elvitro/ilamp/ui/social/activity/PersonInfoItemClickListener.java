/*
 * A click listener that captures a SocialPersonInfoActivity and a List at creation. On each click
 * it passes that List and the clicked view to openRelationshipList.
 */
package com.elvitro.ilamp.ui.social.activity;

import android.view.View;

import java.util.List;

final class PersonInfoItemClickListener implements View.OnClickListener {
    private final SocialPersonInfoActivity activity;
    private final List list;

    private PersonInfoItemClickListener(SocialPersonInfoActivity socialPersonInfoActivity, List list) {
        this.activity = socialPersonInfoActivity;
        // Only the reference is stored, so any later changes to the caller's list are what
        // openRelationshipList sees at click time.
        this.list = list;
    }

    public static View.OnClickListener create(SocialPersonInfoActivity socialPersonInfoActivity, List list) {
        return new PersonInfoItemClickListener(socialPersonInfoActivity, list);
    }

    @Override
    public void onClick(View view) {
        this.activity.openRelationshipList(this.list, view);
    }
}
