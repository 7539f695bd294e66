/*
 * Acts as the OnSubscribe behind FamilyFragment's Observable. Every subscription passes its
 * subscriber, cast from the raw Object, to filterFamilyFriends, which emits the family list and
 * completes, or throws.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class FamilyLoadAction implements Observable.OnSubscribe {
    private final FamilyFragment fragment;

    private FamilyLoadAction(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    public static Observable.OnSubscribe create(FamilyFragment fragment) {
        return new FamilyLoadAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.filterFamilyFriends((Subscriber<? super List<ResultsFriendListBean>>) o);
    }
}
