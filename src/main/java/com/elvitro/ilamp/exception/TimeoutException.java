/*
 * AppException for timed-out business operations, unrelated to
 * java.util.concurrent.TimeoutException.
 */
package com.elvitro.ilamp.exception;

/**
 * 业务操作超时
 **/

public class TimeoutException extends AppException {
    public TimeoutException() {
    }


    public TimeoutException(String message) {
        super(message);
    }
}
