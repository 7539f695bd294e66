/*
 * Stateless singleton Func1 and first step of publishAudio: it passes the voice File to
 * SocialCircleRepository.uploadVoice, which logs and uploads it, and returns the Observable of its
 * path.
 */
package com.elvitro.ilamp.data.repository;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class VoiceFileMapper implements Func1<File, Observable<String>> {
    private static final VoiceFileMapper INSTANCE = new VoiceFileMapper();

    private VoiceFileMapper() { }

    public static Func1<File, Observable<String>> getInstance() { return INSTANCE; }

    @Override
    public Observable<String> call(File voiceFile) { return SocialCircleRepository.uploadVoice(voiceFile); }
}
