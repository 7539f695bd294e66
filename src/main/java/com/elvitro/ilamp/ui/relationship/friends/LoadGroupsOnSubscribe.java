/*
 * RxJava OnSubscribe that hands each new subscriber to its LittleFriendFragment's queryFriends.
 * That work runs when, and on the thread where, the observable is subscribed.
 */
package com.elvitro.ilamp.ui.relationship.friends;

final class LoadGroupsOnSubscribe implements rx.Observable.OnSubscribe
{
    private final LittleFriendFragment owner;

    private LoadGroupsOnSubscribe(LittleFriendFragment owner)
    {
        this.owner = owner;
    }

    public static rx.Observable.OnSubscribe create(LittleFriendFragment owner)
    {
        return new LoadGroupsOnSubscribe(owner);
    }

    @Override
    public void call(Object p1)
    {
        owner.queryFriends((rx.Subscriber) p1);
    }
}
