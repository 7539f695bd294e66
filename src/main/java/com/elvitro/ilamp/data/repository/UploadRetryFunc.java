/*
 * The last flat-map step of uploadValidatedFile, which takes the file it receives, compressed or
 * original, and starts uploadFile with three attempts through uploadWithDefaultRetries.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class UploadRetryFunc implements Func1<File, Observable<String>> {
    private static final UploadRetryFunc instance = new UploadRetryFunc();

    private UploadRetryFunc() { }

    public static Func1<File, Observable<String>> getInstance() {
        return instance;
    }

    public Observable<String> call(File file) {
        return FileUploader.uploadWithDefaultRetries(file);
    }
}
