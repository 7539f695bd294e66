/*
 * Click listener for the friend tab. It forwards the click to its RelationshipTabsFragment, which
 * selects tab 5. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class FriendTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private FriendTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new FriendTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {
        owner.onFriendClicked(view);
    }
}
