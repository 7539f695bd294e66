/*
 * Carries the image-share settings through the upload step of publishImages. After every image is
 * uploaded and toList has gathered the paths, call forwards those paths with the stored settings
 * to SocialCircleRepository.publishImageFiles, which marks the share as an image publish. Unlike
 * AudioPublisher, it stores the text content and no duration.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * All fields are final and set only by the constructor, so the settings captured when
 * publishImages builds the chain are the ones sent after the uploads finish.
 */
final class ImagePublisher implements
        Func1<List<String>, Observable<ResponseWrapper<String>>> {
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

    private ImagePublisher(String appId,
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
     * Arguments are stored in the order given and passed to publishImageFiles in that same order.
     */
    public static Func1<List<String>, Observable<ResponseWrapper<String>>> of(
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
        return new ImagePublisher(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type);
    }

    /**
     * Receives the whole list in one call, and the list is empty when publishImages was given an
     * empty file list; it is passed on unchanged.
     */
    @Override
    public Observable<ResponseWrapper<String>> call(List<String> imagePaths) {
        return SocialCircleRepository.publishImageFiles(appId, userPhone, content, province, city, district, forward, isForward, anonymous, type, imagePaths);
    }
}
