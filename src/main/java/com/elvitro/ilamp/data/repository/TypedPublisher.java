/*
 * Holds the arguments of a voice comment so they can be applied after the file upload: the
 * upload's path arrives through call, which forwards it together with the six stored values to
 * SocialCircleRepository.saveVoiceComment. A new instance is needed for each comment because the
 * values are fixed at construction.
 */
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
    private final String commentAppId;
    private final String shareAppId;
    private final String phone;
    private final String phoneFrom;
    private final String phoneTo;
    private final String duration;

    private TypedPublisher(String commentAppId,
                           String shareAppId,
                           String phone,
                           String phoneFrom,
                           String phoneTo,
                           String duration) {
        this.commentAppId = commentAppId;
        this.shareAppId = shareAppId;
        this.phone = phone;
        this.phoneFrom = phoneFrom;
        this.phoneTo = phoneTo;
        this.duration = duration;
    }

    public static Func1<String, Observable<ResponseWrapper<String>>> of(
            String commentAppId,
            String shareAppId,
            String phone,
            String phoneFrom,
            String phoneTo,
            String duration) {
        return new TypedPublisher(commentAppId, shareAppId, phone, phoneFrom, phoneTo, duration);
    }

    @Override
    public Observable<ResponseWrapper<String>> call(String filePath) {
        // The uploaded path goes last; saveVoiceComment's Observable is returned as is, so this
        // function suits a flatMap that follows the upload.
        return SocialCircleRepository.saveVoiceComment(commentAppId, shareAppId, phone, phoneFrom, phoneTo, duration, filePath);
    }
}
