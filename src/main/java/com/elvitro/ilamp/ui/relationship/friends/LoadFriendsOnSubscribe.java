package com.elvitro.ilamp.ui.relationship.friends;

/**
 * Casts the value passed to call to rx.j and hands it to fetchStrangeFriends. Any other type
 * throws ClassCastException.
 */
final class LoadFriendsOnSubscribe implements rx.d_2.a_2
{
    private final StrangeFriendListFragment owner;

    private LoadFriendsOnSubscribe(StrangeFriendListFragment owner)
    {
        this.owner = owner;
    }

    public static rx.d_2.a_2 create(StrangeFriendListFragment owner)
    {
        return new LoadFriendsOnSubscribe(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.fetchStrangeFriends((rx.j) p1);
    }
}
