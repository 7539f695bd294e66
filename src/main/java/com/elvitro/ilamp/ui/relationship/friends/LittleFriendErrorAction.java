/*
 * A singleton RxJava Action1 error callback: it casts the received object to Throwable and hands
 * it to the static FamilyFragment.onLoadError.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import rx.functions.Action1;

/**
 * 描述：加载失败回调
 */
final class LittleFriendErrorAction implements Action1{

    private static  final Action1 INSTANCE = new LittleFriendErrorAction();

    private LittleFriendErrorAction(){}

    public static Action1 getInstance(){
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        FamilyFragment.onLoadError((Throwable) o);
    }
}
