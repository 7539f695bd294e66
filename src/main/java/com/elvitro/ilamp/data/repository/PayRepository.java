/*
 * Submits a payment for an order number with the chosen mode and source and unwraps the String
 * payload. It subscribes on the io scheduler in addition to applying the shared schedulers.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.PayApi;
import com.elvitro.ilamp.data.remote.model.enums.PayMode;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;

import rx.schedulers.Schedulers;

/**
 *支付接口连接
 */

public final class PayRepository extends ResponseTransformers {

    private final static PayApi api = ApiClient.getInstance().createService(PayApi.class);

    public static rx.Observable<String> pay(String orderNo, PayMode mode, PaySource source) {
        return api.savePayment(orderNo, mode, source)
                .compose(unwrapResponse())
                .compose(applySchedulers())
                .subscribeOn(Schedulers.io());
    }
}
