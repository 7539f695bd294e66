/*
 * An RxJava Action1 that routes an error value to postCollectError on the captured
 * OptionClickListener. It is the error-side partner of DetailItemDataCallback, which sends results
 * to postCollectResult on the same kind of listener.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class DetailItemErrorHandler implements Action1 {
    private final SocialDetailItemActivity.OptionClickListener listener;

    private DetailItemErrorHandler(SocialDetailItemActivity.OptionClickListener optionClickListener) {
        this.listener = optionClickListener;
    }

    public static Action1 create(SocialDetailItemActivity.OptionClickListener optionClickListener) {
        return new DetailItemErrorHandler(optionClickListener);
    }

    @Override
    public void call(Object obj) {
        this.listener.postCollectError((Throwable) obj);
    }
}
