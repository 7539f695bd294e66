/*
 * A flat-map step in uploadValidatedFile that passes its captured file and the emitted file to
 * FileUploader.compressIfImage; the emitted file's name decides whether to compress, and the
 * captured file is what gets compressed.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class ImageCompressFunc implements Func1<File, Observable<File>> {
    private final File file;

    private ImageCompressFunc(File file) {
        this.file = file;
    }

    public static Func1<File, Observable<File>> create(File file) {
        return new ImageCompressFunc(file);
    }

    public Observable<File> call(File file) {
        return FileUploader.compressIfImage(this.file, file);
    }
}
