/*
 * Single shared MessageHandler given to IMService.connect. It forwards each message to
 * IMManager.onMessageReceived, which publishes the message on RxBus and then reloads
 * conversations.
 */
package com.elvitro.ilamp.im;

import com.elvitro.ilamp.im.callback.MessageHandler;
import com.elvitro.ilamp.im.model.message.BaseMessage;

final class MessageHandlerImpl implements MessageHandler {

    private static final MessageHandlerImpl INSTANCE = new MessageHandlerImpl();

    private MessageHandlerImpl() {
    }

    public static MessageHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMessage(BaseMessage message) {
        IMManager.onMessageReceived(message);
    }

}
