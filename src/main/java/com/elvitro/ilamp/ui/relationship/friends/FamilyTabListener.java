/*
 * Click listener for the family tab. It forwards the click to its RelationshipTabsFragment, which
 * selects tab 2. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class FamilyTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private FamilyTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new FamilyTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {
        owner.onFamilyClicked(view);
    }
}
