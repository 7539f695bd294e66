/*
 * A subscribe-time hook for uploadValidatedFile that holds one file and calls
 * FileUploader.checkFileExists on it, which throws ParseException when the file is null or absent.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.functions.Action0;

final class FileCheckAction implements Action0 {
    private final File file;

    private FileCheckAction(File file) {
        this.file = file;
    }

    public static Action0 create(File file) {
        return new FileCheckAction(file);
    }

    public void call() {
        FileUploader.checkFileExists(file);
    }
}
