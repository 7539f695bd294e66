package com.elvitro.ilamp.exception;

/**
 * view 调用异常
 * 传入的 View 不是所需的父类控件时抛出
 **/

public class ViewException extends AppException {

    public ViewException() {
    }

    public ViewException(String message) {
        super(message);
    }
}
