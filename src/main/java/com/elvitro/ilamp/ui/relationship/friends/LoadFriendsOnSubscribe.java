/*
 * RxJava OnSubscribe that hands each new subscriber to
 * StrangeFriendListFragment.fetchStrangeFriends. The query therefore runs on the subscribing
 * thread, which createLoadObservable sets to the io scheduler.
 */
package com.elvitro.ilamp.ui.relationship.friends;

final class LoadFriendsOnSubscribe implements rx.Observable.OnSubscribe
{
    private final StrangeFriendListFragment owner;

    private LoadFriendsOnSubscribe(StrangeFriendListFragment owner)
    {
        this.owner = owner;
    }

    public static rx.Observable.OnSubscribe create(StrangeFriendListFragment owner)
    {
        return new LoadFriendsOnSubscribe(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.fetchStrangeFriends((rx.Subscriber) p1);
    }
}
