/*
 * AppException subtype for data errors, optionally carrying a message.
 */
package com.elvitro.ilamp.exception;

/**
 * 数据异常
 **/

public class DataException extends AppException {
    public DataException() {
    }

    public DataException(String message) {
        super(message);
    }
}
