/*
 * Rx callback that hands each emitted item to the application's new-message handler.
 */
package com.elvitro.ilamp.ui;

import com.elvitro.ilamp.im.model.message.BaseMessage;

import rx.functions.Action1;

final class IMMessageSubscriber implements Action1
{
    private final ILampApplication app;

    private IMMessageSubscriber(final ILampApplication app)
    {
        this.app = app;
    }

    public static Action1 create(final ILampApplication application)
    {
        return new IMMessageSubscriber(application);
    }

    @Override
    public void call(final Object object)
    {
        // The cast throws ClassCastException if the stream emits anything but a BaseMessage.
        app.onNewMessage((BaseMessage) object);
    }
}
