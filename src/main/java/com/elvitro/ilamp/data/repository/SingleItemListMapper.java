/*
 * Used by uploadImages when there are no image files: it wraps the voice path in a new one-item
 * list, so publishAudioFiles still finds that path at index 0.
 */
package com.elvitro.ilamp.data.repository;

import java.util.List;

import rx.functions.Func1;

final class SingleItemListMapper implements Func1<String, List<String>> {
    private static final SingleItemListMapper INSTANCE = new SingleItemListMapper();

    private SingleItemListMapper() { }

    public static Func1<String, List<String>> getInstance() { return INSTANCE; }

    @Override
    public List<String> call(String path) { return SocialCircleRepository.wrapInList(path); }
}
