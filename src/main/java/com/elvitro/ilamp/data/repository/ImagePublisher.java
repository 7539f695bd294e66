package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds the publish arguments, so the flatMap step receives only the uploaded paths. A new
 * instance is created per call because the values differ each time.
 */
final class ImagePublisher implements
        Func1<List<String>, Observable<ResponseWrapper<String>>> {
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

    private ImagePublisher(String token,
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

    public static Func1<List<String>, Observable<ResponseWrapper<String>>> of(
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
        return new ImagePublisher(token, userId, description, logo, address, images, p3, categoryId, groupId, betMaxCount);
    }

    @Override
    public Observable<ResponseWrapper<String>> call(List<String> imagePaths) {
        // An empty path list still publishes, with an empty image array.
        return SocialCircleRepository.publishImageFiles(token, userId, description, logo, address, images, p3, categoryId, groupId, betMaxCount, imagePaths);
    }
}
