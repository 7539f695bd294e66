/*
 * Retrofit service with one form POST that records a payment: app_id_pay, plus the PayMode and
 * PaySource enums sent as form text under pay_type and type.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.enums.PayMode;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {

    @FormUrlEncoded
    @POST("pay/pay_save")
    rx.Observable<ResponseWrapper<String>> savePayment(@Field("app_id_pay") String appId,
                                                @Field("pay_type") PayMode payMode,
                                                @Field("type") PaySource type);

}
