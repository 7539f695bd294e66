/*
 * Base unchecked app exception; getErrorMessage gives the message, or String.valueOf(getClass())
 * when the message is empty.
 */
package com.elvitro.ilamp.exception;

import com.elvitro.ilamp.common.app.ValueUtils;

/**
 * App 运行时异常
 * 继承自RuntimeException
 */

public class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        String msg = getMessage();
        return ValueUtils.isEmpty(msg) ? String.valueOf(getClass()) : msg;
    }
}
