/*
 * Fetches the wallet information: the CashboxApi service is created once when the class loads, and
 * getCashboxInfo passes its result through responseDataTransformer and then networkTransformer, in
 * that order, before returning the Observable.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.CashboxApi;
import com.elvitro.ilamp.data.remote.model.CashboxInfo;

import rx.Observable;

/**
 * 钱包
 *
 */
public final class CashboxRepository extends ResponseTransformers {

    private static final CashboxApi api = ApiClient.getInstance().createService(CashboxApi.class);

    /**
     * 取出钱包信息
     *
     * @return 钱包信息
     */
    public static Observable<CashboxInfo> getCashboxInfo() {
        return api.fetchCashboxInfo()
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }
}
