/*
 * Maps an exception to the message shown to the user: AppException's own text, a network message
 * for I/O and HTTP errors, and a generic retry message otherwise.
 */
package com.elvitro.ilamp.error;

import com.elvitro.ilamp.exception.AppException;

import java.io.IOException;

/**
 * 把请求中出现的异常转成给用户看的提示
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * 业务异常显示服务器（或错误码）给出的信息，网络异常与其它异常显示通用提示
     */
    public static String getMessage(Throwable e) {
        if (e instanceof AppException) {
            return ((AppException) e).getErrorMessage();
        }
        // Checked after AppException, so an AppException always gets its own message first.
        if (e instanceof IOException || e instanceof retrofit2.adapter.rxjava.HttpException) {
            return "网络连接失败，请检查网络";
        }
        return "操作失败，请稍后重试";
    }
}
