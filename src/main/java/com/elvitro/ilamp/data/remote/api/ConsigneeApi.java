/*
 * Retrofit endpoints for listing, saving and deleting delivery addresses; each reply comes wrapped
 * in ResponseWrapper.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.Consignee;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The caller's address book; the user comes from the token header.
 */
public interface ConsigneeApi {

    @POST("address/list")
    rx.Observable<ResponseWrapper<List<Consignee>>> listConsignees();

    /**
     * Form-encoded fields named like Consignee's JSON keys, except that no id is sent.
     */
    @FormUrlEncoded
    @POST("address/save")
    rx.Observable<ResponseWrapper<String>> saveConsignee(@Field("name") String name,
                                                   @Field("phone") String phone,
                                                   @Field("province") String province,
                                                   @Field("city") String city,
                                                   @Field("district") String district,
                                                   @Field("address") String address,
                                                   @Field("isDefault") boolean isDefault);

    /**
     * The id goes out under app_id, the same key that Consignee's primaryId is read from.
     */
    @FormUrlEncoded
    @POST("address/delete")
    rx.Observable<ResponseWrapper<String>> deleteConsignee(@Field("app_id") String primaryId);
}
