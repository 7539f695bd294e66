package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.ExploreResultBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The explore map of users; the caller comes from the token header.
 */
public interface ExploreApi {

    @POST("explore/list")
    rx.Observable<ResponseWrapper<List<ExploreResultBean>>> getExploreList();

    /**
     * As in ExploreResultBean, x is the latitude and y the longitude.
     */
    @FormUrlEncoded
    @POST("explore/location")
    rx.Observable<ResponseWrapper<String>> saveLocation(@Field("x") double x, @Field("y") double y);
}
