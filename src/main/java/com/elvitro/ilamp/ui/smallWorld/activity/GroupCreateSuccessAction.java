/*
 * Adapts an RxJava Action1 success callback to a
 * CreateSmallWorldActivity.CreateButtonClickListener. The name given to create is stored with the
 * listener, then passed to onCreateSuccess together with the emitted value cast to
 * ResultsGroupListBean.
 */
package com.elvitro.ilamp.ui.smallWorld.activity;

import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;

import rx.functions.Action1;

final class GroupCreateSuccessAction implements Action1 {

    private final CreateSmallWorldActivity.CreateButtonClickListener listener;
    /**
     * Fixed when the action is built, so each call reports the name captured at creation, not a
     * later value.
     */
    private final String name;

    private GroupCreateSuccessAction(CreateSmallWorldActivity.CreateButtonClickListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    public static Action1 create(CreateSmallWorldActivity.CreateButtonClickListener listener, String name) {
        return new GroupCreateSuccessAction(listener, name);
    }

    @Override
    public void call(Object arg) {
        // The emitted value must be a ResultsGroupListBean, otherwise the cast throws
        // ClassCastException.
        listener.onCreateSuccess(name, (ResultsGroupListBean) arg);
    }
}
