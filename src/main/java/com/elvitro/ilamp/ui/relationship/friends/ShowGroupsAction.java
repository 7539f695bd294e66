/*
 * Success callback for its LittleFriendFragment. It casts the emitted value to List and passes it
 * to that fragment's showFriends.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import java.util.List;

final class ShowGroupsAction implements rx.functions.Action1
{
    private final LittleFriendFragment owner;

    private ShowGroupsAction(LittleFriendFragment owner)
    {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(LittleFriendFragment owner)
    {
        return new ShowGroupsAction(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.showFriends((List) p1);
    }
}
