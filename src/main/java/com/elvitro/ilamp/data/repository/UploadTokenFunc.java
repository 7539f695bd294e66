/*
 * The second flat-map step of uploadFile, which takes the token from getCachedOrFetchToken and
 * builds the upload stream with createUploadObservable, using the attempt count and file captured
 * when uploadFile built it.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class UploadTokenFunc implements Func1<String, Observable<String>> {
    private final int count;
    private final File file;

    private UploadTokenFunc(int count, File file) {
        this.count = count;
        this.file = file;
    }

    public static Func1<String, Observable<String>> create(int count, File file) {
        return new UploadTokenFunc(count, file);
    }

    public Observable<String> call(String token) {
        return FileUploader.createUploadObservable(count, file, token);
    }
}
