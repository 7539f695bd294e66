/*
 * Bridges the untyped RxJava Action1 to CommonFriendFragment.showFriends by casting each emitted
 * value to the friend list. It keeps a reference to the fragment for as long as the subscription
 * holds the action.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;

import java.util.List;

import rx.functions.Action1;

final class CommonFriendListAction implements Action1 {
    private final CommonFriendFragment fragment;

    private CommonFriendListAction(CommonFriendFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CommonFriendFragment fragment) {
        return new CommonFriendListAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showFriends((List<ResultsFriendListBean>) o);
    }
}
