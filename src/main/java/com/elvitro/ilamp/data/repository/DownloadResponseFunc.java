/*
 * Map function bound to one target file. It hands each downloaded response body to
 * DownloadRepository.saveResponse and emits that file, or throws if writing fails.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import okhttp3.ResponseBody;
import rx.functions.Func1;

final class DownloadResponseFunc implements Func1<ResponseBody, File> {

    private final File file;

    private DownloadResponseFunc(File file) {
        this.file = file;
    }

    public static Func1<ResponseBody, File> create(File file) {
        return new DownloadResponseFunc(file);
    }

    @Override
    public File call(ResponseBody responseBody) {
        return DownloadRepository.saveResponse(file, responseBody);
    }

}
