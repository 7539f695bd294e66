package com.elvitro.ilamp.ui.relationship.friends;

/**
 * Casts the value passed to call to rx.j and forwards it to the owner's queryFriends.
 */
final class LoadGroupsOnSubscribe implements rx.d_2.a_2
{
    private final LittleFriendFragment owner;

    private LoadGroupsOnSubscribe(LittleFriendFragment owner)
    {
        this.owner = owner;
    }

    public static rx.d_2.a_2 create(LittleFriendFragment owner)
    {
        return new LoadGroupsOnSubscribe(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.queryFriends((rx.j) p1);
    }
}
