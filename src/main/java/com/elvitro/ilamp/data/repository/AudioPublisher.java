/*
 * Holds every audio-share setting and, once the uploaded paths arrive, hands them with those
 * settings to SocialCircleRepository.publishAudioFiles. publishAudio builds it through of() and
 * uses it as its third flatMap step, after the voice upload and PathListAppender, so the list it
 * receives has the voice path first and the image paths after it.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Immutable: every field is set once in the constructor, so one instance gives the same arguments
 * for each list it is called with.
 */
final class AudioPublisher implements
        Func1<List<String>, Observable<ResponseWrapper<String>>> {
    private final String appId;
    private final String userPhone;
    private final String province;
    private final String city;
    private final String district;
    private final int forward;
    private final int isForward;
    private final int anonymous;
    private final int type;
    /**
     * duration (the clip's length) reaches saveShare as its remarks, through publishAudioFiles.
     */
    private final String duration;

    private AudioPublisher(String appId,
                           String userPhone,
                           String province,
                           String city,
                           String district,
                           int forward,
                           int isForward,
                           int anonymous,
                           int type,
                           String duration) {
        this.appId = appId;
        this.userPhone = userPhone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.forward = forward;
        this.isForward = isForward;
        this.anonymous = anonymous;
        this.type = type;
        this.duration = duration;
    }

    /**
     * Returned as the plain Func1 type so callers depend only on the RxJava function; the
     * arguments are stored in the order given.
     */
    public static Func1<List<String>, Observable<ResponseWrapper<String>>> of(
            String appId,
            String userPhone,
            String province,
            String city,
            String district,
            int forward,
            int isForward,
            int anonymous,
            int type,
            String duration) {
        return new AudioPublisher(appId, userPhone, province, city, district, forward, isForward,anonymous, type, duration);
    }

    /**
     * Despite the parameter name, item 0 is the voice path placed there by uploadImages;
     * publishAudioFiles removes it from this same list before sending.
     */
    @Override
    public Observable<ResponseWrapper<String>> call(List<String> imagePaths) {
        return SocialCircleRepository.publishAudioFiles(appId, userPhone, province, city, district, forward, isForward, anonymous, type, duration, imagePaths);
    }
}
