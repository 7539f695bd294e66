/*
 * Success callback for the strange-friend load. It casts the emitted value to List and passes it
 * to showFriends, which hides the loading dialog and appends the friends to the adapter.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import java.util.List;

final class ShowFriendsAction implements rx.functions.Action1
{
    private final StrangeFriendListFragment owner;

    private ShowFriendsAction(StrangeFriendListFragment owner)
    {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(StrangeFriendListFragment owner)
    {
        return new ShowFriendsAction(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.showFriends((List) p1);
    }
}
