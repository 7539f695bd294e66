/*
 * Rx callback that hands each emitted item to the application's notification-event handler.
 */
package com.elvitro.ilamp.ui;

import com.elvitro.ilamp.im.model.message.PushMessage;

import rx.functions.Action1;

final class IMStatusSubscriber implements Action1
{
    private final ILampApplication app;

    private IMStatusSubscriber(final ILampApplication app)
    {
        this.app = app;
    }

    public static Action1 create(final ILampApplication application)
    {
        return new IMStatusSubscriber(application);
    }

    @Override
    public void call(final Object object)
    {
        // Any item that is not a PushMessage makes this cast throw ClassCastException.
        app.onNotificationEvent((PushMessage) object);
    }
}
