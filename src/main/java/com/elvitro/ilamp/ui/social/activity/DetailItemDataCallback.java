/*
 * An RxJava Action1 that casts each value it receives to ResponseWrapper and hands it to
 * postCollectResult on the OptionClickListener passed to create.
 */
package com.elvitro.ilamp.ui.social.activity;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Action1;

final class DetailItemDataCallback implements Action1 {
    private final SocialDetailItemActivity.OptionClickListener listener;

    private DetailItemDataCallback(SocialDetailItemActivity.OptionClickListener optionClickListener) {
        this.listener = optionClickListener;
    }

    /**
     * The constructor is private, so this factory is the only way to get one, and it returns only
     * the Action1 type.
     */
    public static Action1 create(SocialDetailItemActivity.OptionClickListener optionClickListener) {
        return new DetailItemDataCallback(optionClickListener);
    }

    @Override
    public void call(Object obj) {
        this.listener.postCollectResult((ResponseWrapper) obj);
    }
}
