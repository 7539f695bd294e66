/*
 * AppException subtype for network failures, optionally carrying a message.
 */
package com.elvitro.ilamp.exception;

/**
 * 网络异常
 **/

public class NetworkException extends AppException {
    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }
}
