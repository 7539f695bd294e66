/*
 * Shared, stateless Rx error callback that passes each Throwable to ConversationAdapter.logError;
 * getInstance always returns the one instance.
 */
package com.elvitro.ilamp.ui.adapter;

import rx.functions.Action1;

final class ErrorLogSubscriber implements Action1
{
    private static final ErrorLogSubscriber instance = new ErrorLogSubscriber();

    private ErrorLogSubscriber()
    {
    }

    public static Action1 getInstance()
    {
        return instance;
    }

    @Override
    public void call(final Object object)
    {
        ConversationAdapter.logError((Throwable) object);
    }
}
