/*
 * Stateless singleton Func1 that publishImages applies to each File; it returns
 * SocialCircleRepository.uploadMedia's Observable of that file's uploaded path, which toList then
 * gathers.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class MediaFileMapper implements Func1<File, Observable<String>> {
    private static final MediaFileMapper INSTANCE = new MediaFileMapper();

    private MediaFileMapper() { }

    public static Func1<File, Observable<String>> getInstance() { return INSTANCE; }

    @Override
    public Observable<String> call(File mediaFile) { return SocialCircleRepository.uploadMedia(mediaFile); }
}
