/*
 * Used by uploadImages after toList: call passes the held voice path and the list of image paths
 * to prependPath, which inserts the voice path at index 0 of that same list.
 */
package com.elvitro.ilamp.data.repository;

import java.util.List;

import rx.functions.Func1;

final class PathPrependMapper implements Func1<List<String>, List<String>> {
    private final String path;

    private PathPrependMapper(String path) { this.path = path; }

    public static Func1<List<String>, List<String>> of(String path) {
        return new PathPrependMapper(path);
    }

    @Override
    public List<String> call(List<String> imagePaths) { return SocialCircleRepository.prependPath(path, imagePaths); }
}
