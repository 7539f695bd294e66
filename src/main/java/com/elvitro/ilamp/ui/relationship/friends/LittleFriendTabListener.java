/*
 * Click listener for the little-friend tab. It forwards the click to its RelationshipTabsFragment,
 * which selects tab 6. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class LittleFriendTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private LittleFriendTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new LittleFriendTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {
        owner.onLittleFriendClicked(view);
    }
}
