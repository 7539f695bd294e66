/*
 * Single shared error callback for the strange-friend load. It casts the value to Throwable and
 * passes it to logLoadError, which logs it and hides the loading dialog.
 */
package com.elvitro.ilamp.ui.relationship.friends;

final class LogLoadErrorAction implements rx.functions.Action1
{
    private static final LogLoadErrorAction INSTANCE = new LogLoadErrorAction();

    private LogLoadErrorAction()
    {
    }

    public static rx.functions.Action1 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void call(Object p1)
    {
        StrangeFriendListFragment.logLoadError((Throwable) p1);
    }
}
