package com.elvitro.ilamp.ui.relationship.friends;

import java.util.List;

/**
 * Passes the received value, cast to a raw List, to the owner's showFriends method.
 */
final class ShowGroupsAction implements rx.c.b_2
{
    private final LittleFriendFragment owner;

    private ShowGroupsAction(LittleFriendFragment owner)
    {
        this.owner = owner;
    }

    public static rx.c.b_2 create(LittleFriendFragment owner)
    {
        return new ShowGroupsAction(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.showFriends((List) p1);
    }
}
