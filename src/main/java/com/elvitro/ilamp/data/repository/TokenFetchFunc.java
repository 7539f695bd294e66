/*
 * A flat-map step at the start of uploadFile that ignores the emitted file and yields
 * FileUploader.getCachedOrFetchToken: the stored token if it is non-empty, otherwise a network
 * fetch that also stores the result.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class TokenFetchFunc implements Func1<File, Observable<String>> {
    private static final TokenFetchFunc instance = new TokenFetchFunc();

    private TokenFetchFunc() { }

    public static Func1<File, Observable<String>> getInstance() {
        return instance;
    }

    public Observable<String> call(File file) {
        return FileUploader.getCachedOrFetchToken(file);
    }
}
