/*
 * Retrofit service for paged demand lists: four form POSTs that each send did and page and read a
 * ResponseWrapper holding a List of Demand. Two list all demands and two, the _me paths, list the
 * caller's own, each in a plain and a service variant.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.Demand;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

public interface DemandApi {

    @FormUrlEncoded
    @POST("doraemon/doraemonSeekOffer_service_list")
    rx.Observable<ResponseWrapper<List<Demand>>> listServiceDemands(@Field("did") Integer did, @Field("page") int page);

    /**
     * Integer arguments may be null, and Retrofit then leaves that field out of the form, whereas
     * the int page of the service variants is always sent.
     */
    @FormUrlEncoded
    @POST("doraemon/doraemonSeekOffer_list")
    rx.Observable<ResponseWrapper<List<Demand>>> listDemands(@Field("did") Integer did, @Field("page") Integer page);

    @FormUrlEncoded
    @POST("doraemon/doraemonSeekOffer_service_list_me")
    rx.Observable<ResponseWrapper<List<Demand>>> listMyServiceDemands(@Field("did") Integer did, @Field("page") int page);

    @FormUrlEncoded
    @POST("doraemon/doraemonSeekOffer_list_me")
    rx.Observable<ResponseWrapper<List<Demand>>> listMyDemands(@Field("did") Integer did, @Field("page") Integer page);

}
