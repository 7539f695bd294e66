/*
 * Holds one shared RxJava error callback that sends each error to PublishActivity.logPublishError,
 * so any caller can reuse the single instance.
 */
package com.elvitro.ilamp.ui.universal.activity;

import rx.functions.Action1;

// 错误处理
final class PublishErrorAction implements Action1 {
    private static final PublishErrorAction INSTANCE = new PublishErrorAction();

    private PublishErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The cast expects a Throwable; any other value throws ClassCastException.
        PublishActivity.logPublishError((Throwable) o);
    }
}
