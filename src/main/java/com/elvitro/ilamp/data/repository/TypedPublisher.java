package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures the publish arguments for the step after the file upload, which receives the single
 * uploaded path.
 */
final class TypedPublisher implements
        Func1<String, Observable<ResponseWrapper<String>>> {
    private final String token;
    private final String userId;
    private final String description;
    private final String logo;
    private final String address;
    private final String type;

    private TypedPublisher(String token,
                           String userId,
                           String description,
                           String logo,
                           String address,
                           String type) {
        this.token = token;
        this.userId = userId;
        this.description = description;
        this.logo = logo;
        this.address = address;
        this.type = type;
    }

    public static Func1<String, Observable<ResponseWrapper<String>>> of(
            String token,
            String userId,
            String description,
            String logo,
            String address,
            String type) {
        return new TypedPublisher(token, userId, description, logo, address, type);
    }

    @Override
    public Observable<ResponseWrapper<String>> call(String filePath) {
        return SocialCircleRepository.publishTyped(token, userId, description, logo, address, type, filePath);
    }
}
