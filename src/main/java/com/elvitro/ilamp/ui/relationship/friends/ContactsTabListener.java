/*
 * Click listener for the contacts tab. It forwards the click to its RelationshipTabsFragment,
 * which selects tab 1. Instances can only be made through create.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.view.View;

final class ContactsTabListener implements View.OnClickListener
{
    private final RelationshipTabsFragment owner;

    private ContactsTabListener(RelationshipTabsFragment owner)
    {
        this.owner = owner;
    }

    public static View.OnClickListener create(RelationshipTabsFragment owner)
    {
        return new ContactsTabListener(owner);
    }

    @Override
    public void onClick(View view)
    {
        owner.onContactsClicked(view);
    }
}
