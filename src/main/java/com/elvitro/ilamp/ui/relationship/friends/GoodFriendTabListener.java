/*
 * Click listener for the good-friend tab. It forwards the click to its RelationshipTabsFragment,
 * which selects tab 3. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class GoodFriendTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private GoodFriendTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new GoodFriendTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {
        owner.onGoodFriendClicked(view);
    }
}
