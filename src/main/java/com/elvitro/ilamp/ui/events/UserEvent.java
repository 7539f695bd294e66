/*
 * Lists the four login session events, from login through to a forced logout.
 */
package com.elvitro.ilamp.ui.events;

public enum UserEvent {
    /**
     * 登录成功事件
     */
    LOGIN,
    /**
     * 登录过期事件
     */
    INVALID,
    /**
     * 退出登录事件（主动）
     */
    LOGOUT,
    /**
     * 被强制退出登录事件（被动）
     */
    BE_COERCED_OUT
}
