/*
 * AppException subtype for storage failures, optionally carrying a message.
 */
package com.elvitro.ilamp.exception;

/**
 * 存储异常
 **/

public class StorageException extends AppException {
    public StorageException() {
    }


    public StorageException(String message) {
        super(message);
    }
}
