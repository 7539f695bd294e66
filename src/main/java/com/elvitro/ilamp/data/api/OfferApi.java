/*
 * Submits a price offer and builds the result locally from the inputs, ignoring what the
 * repository emits.
 */
package com.elvitro.ilamp.data.api;

import com.elvitro.ilamp.data.remote.model.OfferResult;
import com.elvitro.ilamp.data.repository.CategoryRepository;

import rx.Observable;

/**
 * 报价
 */
public final class OfferApi {

    private OfferApi() { }

    /**
     * @param primaryId 需求编号
     * @param price     报价，单位分
     */
    public static Observable<OfferResult> offer(final String primaryId, final long price) {
        return CategoryRepository.submitOffer(primaryId, price)
                .map(ignored -> toOfferResult(primaryId, price));
    }

    static OfferResult toOfferResult(String primaryId, long price) {
        OfferResult result = new OfferResult();
        result.setSeekPrimaryId(primaryId);
        // Cents to yuan: a price of 2500 becomes 25.0.
        result.setOffer(price * 0.01);
        return result;
    }
}
