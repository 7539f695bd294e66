/*
 * A flat-map step after each upload attempt that passes the emitted key to retryIfTokenExpired.
 * That method lets a non-empty key through and turns an empty one, such as the 401 case, into a
 * token refresh plus a retry with the count decremented.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class UploadIfNeededFunc implements Func1<String, Observable<String>> {
    private final File file;
    private final int count;

    private UploadIfNeededFunc(File file, int count) {
        this.file = file;
        this.count = count;
    }

    public static Func1<String, Observable<String>> create(File file, int count) {
        return new UploadIfNeededFunc(file, count);
    }

    public Observable<String> call(String key) {
        return FileUploader.retryIfTokenExpired(file, count, key);
    }
}
