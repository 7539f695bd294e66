/*
 * Click listener for the classmate tab. It forwards the click to its RelationshipTabsFragment,
 * which selects tab 4. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class ClassmateTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private ClassmateTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new ClassmateTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {
        owner.onClassmateClicked(view);
    }
}
