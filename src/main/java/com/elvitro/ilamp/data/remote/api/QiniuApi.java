/*
 * Fetches a Qiniu token as the String data of a bodyless POST to getQiNiu.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import retrofit2.http.POST;

public interface QiniuApi {

    @POST("getQiNiu")
    rx.Observable<ResponseWrapper<String>> getQiniuToken();

}
