/*
 * Acts as an RxJava callback that casts each emitted value to Void and passes it to
 * PublishActivity.onPublishDone. Void has no instances, so only null passes the cast.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

final class PublishVoidAction implements Action1 {
    private final PublishActivity activity;

    private PublishVoidAction(PublishActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishActivity activity) {
        return new PublishVoidAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onPublishDone((Void) o);
    }
}
