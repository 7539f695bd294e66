/*
 * Signals a missing permission; both constructors simply call AppException's.
 */
package com.elvitro.ilamp.exception;

/**
 * 没有权限异常
 **/

public class NoPermissionException extends AppException {
    public NoPermissionException() {
    }

    public NoPermissionException(String message) {
        super(message);
    }
}
