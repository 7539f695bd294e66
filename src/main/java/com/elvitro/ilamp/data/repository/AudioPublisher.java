package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds every publish argument, so the final flatMap step needs only the path list. That list must
 * start with the voice path, followed by image paths; a new instance is created per publish.
 */
final class AudioPublisher implements
        Func1<List<String>, Observable<ResponseWrapper<String>>> {
    private final String token;
    private final String userId;
    private final String description;
    private final String logo;
    private final String address;
    private final int secondPartCount;
    private final int categoryId;
    private final int groupId;
    private final int betMaxCount;
    /**
     * remark is passed through as the type argument of publishAudioFiles.
     */
    private final String remark;

    private AudioPublisher(String token,
                           String userId,
                           String description,
                           String logo,
                           String address,
                           int secondPartCount,
                           int categoryId,
                           int groupId,
                           int betMaxCount,
                           String remark) {
        this.token = token;
        this.userId = userId;
        this.description = description;
        this.logo = logo;
        this.address = address;
        this.secondPartCount = secondPartCount;
        this.categoryId = categoryId;
        this.groupId = groupId;
        this.betMaxCount = betMaxCount;
        this.remark = remark;
    }

    public static Func1<List<String>, Observable<ResponseWrapper<String>>> of(
            String token,
            String userId,
            String description,
            String logo,
            String address,
            int secondPartCount,
            int categoryId,
            int groupId,
            int betMaxCount,
            String remark) {
        return new AudioPublisher(token, userId, description, logo, address, secondPartCount, categoryId,groupId, betMaxCount, remark);
    }

    @Override
    public Observable<ResponseWrapper<String>> call(List<String> imagePaths) {
        // publishAudioFiles mutates the incoming list by removing its first item.
        return SocialCircleRepository.publishAudioFiles(token, userId, description, logo, address, secondPartCount, categoryId, groupId, betMaxCount, remark, imagePaths);
    }
}
