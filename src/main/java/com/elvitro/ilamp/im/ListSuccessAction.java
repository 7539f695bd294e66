/*
 * Shared success callback that republishes a loaded conversation list on RxBus, where
 * getConversations streams pick it up, check it and narrow it to their types.
 */
package com.elvitro.ilamp.im;

import com.elvitro.ilamp.common.rx.RxBus;

import java.util.List;

import rx.functions.Action1;

final class ListSuccessAction implements Action1 {

    private static final ListSuccessAction INSTANCE = new ListSuccessAction();

    private ListSuccessAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        RxBus.publish(((List) o));
    }
}
