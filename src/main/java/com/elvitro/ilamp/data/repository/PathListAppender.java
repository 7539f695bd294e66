/*
 * Second step of publishAudio: given the voice path from the voice upload, it calls uploadImages
 * with the image files it holds, producing one list that starts with that voice path.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class PathListAppender implements Func1<String, Observable<List<String>>> {
    private final List<File> paths;

    private PathListAppender(List<File> paths) { this.paths = paths; }

    public static Func1<String, Observable<List<String>>> of(List<File> paths) {
        return new PathListAppender(paths);
    }

    @Override
    public Observable<List<String>> call(String voicePath) { return SocialCircleRepository.uploadImages(paths, voicePath); }
}
