/*
 * AppException for JSON parsing or building failures that keeps the JSON text and appends it to
 * toString.
 */
package com.elvitro.ilamp.exception;

/**
 * Json解析构建异常
 **/

public class JsonException extends AppException {

    private String json;

    public JsonException(String json, String message) {
        super(message);
        this.json = json;
    }

    @Override
    public String toString() {
        return super.toString() + "\njson: " + json;
    }

    public String getJson() {
        return json;
    }
}
