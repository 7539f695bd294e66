/*
 * Stateless singleton Func1 used by uploadImages: flatMap calls it once for each image File, and
 * it returns SocialCircleRepository.uploadImage's Observable of that file's uploaded path.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class ImageFileMapper implements Func1<File, Observable<String>> {
    private static final ImageFileMapper INSTANCE = new ImageFileMapper();

    private ImageFileMapper() { }

    public static Func1<File, Observable<String>> getInstance() { return INSTANCE; }

    @Override
    public Observable<String> call(File imageFile) { return SocialCircleRepository.uploadImage(imageFile); }
}
