/*
 * Signals that GPS is off; both constructors defer to AppException.
 */
package com.elvitro.ilamp.exception;

/**
 * GPS 未开启异常
 **/

public class GpsDisabledException extends AppException {
    public GpsDisabledException() {
    }

    public GpsDisabledException(String message) {
        super(message);
    }
}
