/*
 * Single shared RxJava error callback. It casts the value it receives to Throwable and passes it
 * to LittleFriendFragment.handleError.
 */
package com.elvitro.ilamp.ui.relationship.friends;

final class ReportErrorAction implements rx.functions.Action1
{
    private static final ReportErrorAction INSTANCE = new ReportErrorAction();

    private ReportErrorAction()
    {
    }

    public static rx.functions.Action1 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void call(Object p1)
    {
        LittleFriendFragment.handleError((Throwable) p1);
    }
}
