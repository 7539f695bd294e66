/*
 * Pairs a status code with its message. The code is a boxed Integer that stays null until set, so
 * unboxing an unset code throws NullPointerException.
 */
package com.elvitro.ilamp.ui.bean;

public class IdTextBean {

    private Integer statusCode;
    private String statusMessage;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
