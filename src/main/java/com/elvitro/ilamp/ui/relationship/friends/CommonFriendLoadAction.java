/*
 * Serves as the OnSubscribe for the common-friend Observable. Each subscription hands its
 * subscriber to CommonFriendFragment.filterCommonFriends. Because the interface is raw, the
 * subscriber arrives as Object and is cast back.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class CommonFriendLoadAction implements Observable.OnSubscribe {
    private final CommonFriendFragment fragment;

    private CommonFriendLoadAction(CommonFriendFragment fragment) {
        this.fragment = fragment;
    }

    public static Observable.OnSubscribe create(CommonFriendFragment fragment) {
        return new CommonFriendLoadAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.filterCommonFriends((Subscriber<? super List<ResultsFriendListBean>>) o);
    }
}
