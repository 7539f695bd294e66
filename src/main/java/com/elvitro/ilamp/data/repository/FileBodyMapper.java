/*
 * Stateless singleton Func1 that sendVoiceComment uses as its first flatMap step: it passes the
 * File to SocialCircleRepository.uploadCommentVoice and returns the Observable of the uploaded
 * path.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class FileBodyMapper implements Func1<File, Observable<String>> {
    private static final FileBodyMapper INSTANCE = new FileBodyMapper();

    private FileBodyMapper() { }

    public static Func1<File, Observable<String>> getInstance() { return INSTANCE; }

    @Override
    public Observable<String> call(File file) { return SocialCircleRepository.uploadCommentVoice(file); }
}
