/*
 * Click listener for the strange-friend tab. It forwards the click to its
 * RelationshipTabsFragment, which selects tab 7. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class StrangeFriendTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private StrangeFriendTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new StrangeFriendTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {

        owner.onStrangeFriendClicked(view);
    }
}
