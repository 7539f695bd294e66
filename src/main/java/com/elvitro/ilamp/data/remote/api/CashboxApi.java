/*
 * Retrofit service with one bodyless POST that reads the cashbox summary wrapped in a
 * ResponseWrapper.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.CashboxInfo;

import retrofit2.http.POST;

public interface CashboxApi {

    @POST("gold/index")
    rx.Observable<ResponseWrapper<CashboxInfo>> fetchCashboxInfo();

}
