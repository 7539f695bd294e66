package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures the publish arguments for the step after the video upload, which receives the single
 * uploaded path.
 */
final class VideoPublisher implements
        Func1<String, Observable<ResponseWrapper<String>>> {
    private final String token;
    private final String userId;
    private final String description;
    private final String logo;
    private final String address;
    private final String images;
    private final int p3;
    private final int categoryId;
    private final int groupId;
    private final int betMaxCount;

    private VideoPublisher(String token,
                           String userId,
                           String description,
                           String logo,
                           String address,
                           String images,
                           int p3,
                           int categoryId,
                           int groupId,
                           int betMaxCount) {
        this.token = token;
        this.userId = userId;
        this.description = description;
        this.logo = logo;
        this.address = address;
        this.images = images;
        this.p3 = p3;
        this.categoryId = categoryId;
        this.groupId = groupId;
        this.betMaxCount = betMaxCount;
    }

    public static Func1<String, Observable<ResponseWrapper<String>>> of(
            String token,
            String userId,
            String description,
            String logo,
            String address,
            String images,
            int p3,
            int categoryId,
            int groupId,
            int betMaxCount) {
        return new VideoPublisher(token, userId, description, logo, address, images, p3, categoryId, groupId, betMaxCount);
    }

    @Override
    public Observable<ResponseWrapper<String>> call(String videoPath) {
        // publishVideoFile wraps the path in a one-element array.
        return SocialCircleRepository.publishVideoFile(token, userId, description, logo, address, images, p3, categoryId, groupId, betMaxCount, videoPath);
    }
}
