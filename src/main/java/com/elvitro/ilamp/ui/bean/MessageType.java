/*
 * Lists the three message kinds that ChatMessageBean records in its type field.
 */
package com.elvitro.ilamp.ui.bean;

public enum MessageType {
    TextMessage,
    ImageMessage,
    VoiceMessage;
}
