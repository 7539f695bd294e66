/*
 * An RxJava Action1 that hands a received List to showItems on the captured
 * SocialDetailItemActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import java.util.List;

import rx.functions.Action1;

final class DetailItemListCallback implements Action1 {
    private final SocialDetailItemActivity activity;

    private DetailItemListCallback(SocialDetailItemActivity socialDetailItemActivity) {
        this.activity = socialDetailItemActivity;
    }

    public static Action1 create(SocialDetailItemActivity socialDetailItemActivity) {
        return new DetailItemListCallback(socialDetailItemActivity);
    }

    @Override
    public void call(Object obj) {
        // The cast is to the raw List type, so element types are not checked at this point.
        this.activity.showItems((List) obj);
    }
}
