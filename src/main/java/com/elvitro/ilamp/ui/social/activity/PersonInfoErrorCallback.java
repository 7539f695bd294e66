/*
 * An RxJava Action1 that passes a received Throwable to showLoadError on the captured
 * SocialPersonInfoActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import rx.functions.Action1;

final class PersonInfoErrorCallback implements Action1 {
    private final SocialPersonInfoActivity activity;

    private PersonInfoErrorCallback(SocialPersonInfoActivity socialPersonInfoActivity) {
        this.activity = socialPersonInfoActivity;
    }

    public static Action1 create(SocialPersonInfoActivity socialPersonInfoActivity) {
        return new PersonInfoErrorCallback(socialPersonInfoActivity);
    }

    @Override
    public void call(Object obj) {
        // A null value passes through, and a non-Throwable throws ClassCastException.
        this.activity.showLoadError((Throwable) obj);
    }
}
