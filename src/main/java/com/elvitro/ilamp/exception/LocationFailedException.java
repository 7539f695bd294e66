/*
 * Signals that getting a location failed; constructors defer to AppException.
 */
package com.elvitro.ilamp.exception;

/**
 * 定位失败异常
 **/

public class LocationFailedException extends AppException {
    public LocationFailedException() {
    }

    public LocationFailedException(String message) {
        super(message);
    }
}
