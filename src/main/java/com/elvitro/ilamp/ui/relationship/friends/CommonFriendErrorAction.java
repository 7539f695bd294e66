/*
 * Routes an error from the common-friend load to CommonFriendFragment.onLoadError. That method is
 * static, so one shared instance serves every subscription.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import rx.functions.Action1;

final class CommonFriendErrorAction implements Action1 {
    private static final CommonFriendErrorAction INSTANCE = new CommonFriendErrorAction();

    private CommonFriendErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        CommonFriendFragment.onLoadError((Throwable) o);
    }
}
