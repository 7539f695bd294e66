/*
 * Lists the three connection lifecycle events: connect, disconnect and close.
 */
package com.elvitro.ilamp.ui.events;

public enum IMEvent {
    /**
     * 连接成功事件
     */
    CONNECT,
    /**
     * 连接断开事件
     */
    DISCONNECT,
    /**
     * 连接关闭事件
     */
    CLOSE
}
