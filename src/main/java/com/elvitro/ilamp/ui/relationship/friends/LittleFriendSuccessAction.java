/*
 * An RxJava Action1 success callback tied to one FamilyFragment: create wraps the fragment, and
 * call casts the emitted object to List and passes it to showFamily.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import java.util.List;

import rx.functions.Action1;

/**
 * 描述：加载成功回调
 */
final class LittleFriendSuccessAction implements Action1{

    private final FamilyFragment fragment;

    private LittleFriendSuccessAction(FamilyFragment fragment){

        this.fragment = fragment;
    }

    public static Action1 create(FamilyFragment fragment){

        return new LittleFriendSuccessAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showFamily((List) o);
    }
}
