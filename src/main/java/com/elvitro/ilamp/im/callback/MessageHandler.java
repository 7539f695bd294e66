/*
 * Callback through which incoming IM messages are delivered as BaseMessage objects.
 */
package com.elvitro.ilamp.im.callback;

import com.elvitro.ilamp.im.model.message.BaseMessage;

public interface MessageHandler {

    void onMessage(BaseMessage message);

}
