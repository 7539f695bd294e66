/*
 * Business exception with a numeric code and its own message field. getErrorMessage prefers that
 * message and otherwise looks up text from ErrorMessages by code.
 */
package com.elvitro.ilamp.exception;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.ErrorMessages;

/**
 * 业务相关异常，带有错误码和错误信息
 **/

public class ServiceException extends AppException {
    private int code;
    private String message;

    public ServiceException(int code, String msg) {
        this.code = code;
        // The message is kept in this class and not passed to super, so getMessage() stays null
        // and only toString and getErrorMessage see it.
        this.message = msg;
    }

    @Override
    public String toString() {
        return "ServiceException{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }

    @Override
    public String getErrorMessage() {
        return ValueUtils.isEmpty(message) ? ErrorMessages.getErrorMessage(code) : message;
    }

    public int getCode() {
        return code;
    }
}
