/*
 * Signals that data could not be parsed; constructors defer to AppException.
 */
package com.elvitro.ilamp.exception;

/**
 * 数据解析异常
 *
 **/

public class ParseException extends AppException {
    public ParseException() {
    }


    public ParseException(String message) {
        super(message);
    }
}
