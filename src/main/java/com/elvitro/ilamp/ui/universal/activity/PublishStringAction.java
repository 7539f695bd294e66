/*
 * Acts as an RxJava callback that casts each emitted value to String and passes it to
 * PublishActivity.onPublishSaved. A value that is not a String throws ClassCastException.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class PublishStringAction implements Action1 {
    private final PublishActivity activity;

    private PublishStringAction(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishStringAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onPublishSaved((String) o);
    }
}
