/*
 * A shared mapper in fetchUploadToken that turns a token response into its data through
 * extractResponseData; it emits null for any status other than 10000, and saveToken then skips
 * that null.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.functions.Func1;

final class ResponseDataFunc implements Func1<ResponseWrapper<String>, String> {
    private static final ResponseDataFunc instance = new ResponseDataFunc();

    private ResponseDataFunc() { }

    public static Func1<ResponseWrapper<String>, String> getInstance() {
        return instance;
    }

    public String call(ResponseWrapper<String> response) {
        return FileUploader.extractResponseData(response);
    }
}
