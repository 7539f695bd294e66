/*
 * A flat-map step used after a token refresh. It receives the new token and calls
 * FileUploader.retryUpload, which restarts uploadFile with one fewer attempt, so retries count
 * down toward zero, where uploadBlocking gives up.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class RetryUploadFunc implements Func1<String, Observable<String>> {
    private final File file;
    private final int retries;

    private RetryUploadFunc(File file, int retries) {
        this.file = file;
        this.retries = retries;
    }

    public static Func1<String, Observable<String>> create(File file, int retries) {
        return new RetryUploadFunc(file, retries);
    }

    public Observable<String> call(String token) {
        return FileUploader.retryUpload(file, retries, token);
    }
}
