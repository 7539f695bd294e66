package com.elvitro.ilamp.ui.relationship.friends;

/**
 * Holds no state, so one shared instance is used. The value passed must be a Throwable.
 */
final class LogLoadErrorAction implements rx.c.b_2
{
    private static final LogLoadErrorAction INSTANCE = new LogLoadErrorAction();

    private LogLoadErrorAction()
    {
    }

    public static rx.c.b_2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void call(Object p1)
    {
        StrangeFriendListFragment.logLoadError((Throwable) p1);
    }
}
