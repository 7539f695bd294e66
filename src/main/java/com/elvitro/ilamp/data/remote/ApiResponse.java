package com.elvitro.ilamp.data.remote;

/**
 * Data assembled on the client from one or more replies (the unwrapped counterpart of
 * ResponseWrapper).
 */
public class ApiResponse<T> {

    private final T data;

    public ApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{data=" + data + '}';
    }
}
