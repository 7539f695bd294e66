/*
 * Unchecked AppException for failed identity checks, with an optional message.
 */
package com.elvitro.ilamp.exception;

/**
 * 身份校验异常
 **/

public class AuthException extends AppException {
    public AuthException() {
    }


    public AuthException(String message) {
        super(message);
    }
}
