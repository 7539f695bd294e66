/*
 * Single shared RxJava error callback. It casts the value it receives to Throwable and passes it
 * to GroupListFragment.logError.
 */
package com.elvitro.ilamp.ui.relationship.friends;

final class ErrorLogAction implements rx.functions.Action1
{
    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    private ErrorLogAction()
    {
    }

    public static rx.functions.Action1 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void call(Object p1)
    {
        GroupListFragment.logError((Throwable) p1);
    }
}
