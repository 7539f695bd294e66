/*
 * Holds the video-share settings while publishVideo uploads the video. When the uploaded path
 * arrives, call forwards it with those settings to SocialCircleRepository.publishVideoFile, which
 * sends it as a one-element array marked as a video publish. Unlike ImagePublisher and
 * AudioPublisher, it takes a single String rather than a list.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Fields are final and written only by the constructor, so the settings captured when publishVideo
 * builds the chain are the ones sent after the upload.
 */
final class VideoPublisher implements
        Func1<String, Observable<ResponseWrapper<String>>> {
    private final String appId;
    private final String userPhone;
    private final String content;
    private final String province;
    private final String city;
    private final String district;
    private final int forward;
    private final int isForward;
    private final int anonymous;
    private final int type;

    private VideoPublisher(String appId,
                           String userPhone,
                           String content,
                           String province,
                           String city,
                           String district,
                           int forward,
                           int isForward,
                           int anonymous,
                           int type) {
        this.appId = appId;
        this.userPhone = userPhone;
        this.content = content;
        this.province = province;
        this.city = city;
        this.district = district;
        this.forward = forward;
        this.isForward = isForward;
        this.anonymous = anonymous;
        this.type = type;
    }

    /**
     * Arguments are stored in the order given and passed to publishVideoFile in that same order.
     */
    public static Func1<String, Observable<ResponseWrapper<String>>> of(
            String appId,
            String userPhone,
            String content,
            String province,
            String city,
            String district,
            int forward,
            int isForward,
            int anonymous,
            int type) {
        return new VideoPublisher(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type);
    }

    /**
     * Runs once for each path that arrives from upstream; with Observable.just(videoFile)
     * upstream, that is one publish for each subscription to publishVideo's result.
     */
    @Override
    public Observable<ResponseWrapper<String>> call(String videoPath) {
        return SocialCircleRepository.publishVideoFile(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type, videoPath);
    }
}
