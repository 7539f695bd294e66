package com.elvitro.ilamp.exception;

/**
 * 数据解析异常
 *
 **/

public class ParseException2 extends AppException {
    public ParseException2() {
    }


    public ParseException2(String message) {
        super(message);
    }
}
