/*
 * An RxJava Action1 that hands a received List to bindRelationships on the captured
 * SocialPersonInfoActivity.
 */
package com.elvitro.ilamp.ui.social.activity;

import java.util.List;

import rx.functions.Action1;

final class PersonInfoListCallback implements Action1 {
    private final SocialPersonInfoActivity activity;

    private PersonInfoListCallback(SocialPersonInfoActivity socialPersonInfoActivity) {
        this.activity = socialPersonInfoActivity;
    }

    public static Action1 create(SocialPersonInfoActivity socialPersonInfoActivity) {
        return new PersonInfoListCallback(socialPersonInfoActivity);
    }

    @Override
    public void call(Object obj) {
        // The raw List cast checks only that the value is a List or null, not the types of its
        // elements.
        this.activity.bindRelationships((List) obj);
    }
}
