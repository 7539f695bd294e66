/*
 * Stateless singleton Func1 and first step of publishVideo: it passes the video File to
 * SocialCircleRepository.uploadVideo and returns the Observable of the uploaded path for
 * VideoPublisher.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class VideoFileMapper implements Func1<File, Observable<String>> {
    private static final VideoFileMapper INSTANCE = new VideoFileMapper();

    private VideoFileMapper() { }

    public static Func1<File, Observable<String>> getInstance() { return INSTANCE; }

    @Override
    public Observable<String> call(File videoFile) { return SocialCircleRepository.uploadVideo(videoFile); }
}
