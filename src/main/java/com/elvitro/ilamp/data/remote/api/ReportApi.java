/*
 * Retrofit service with one form POST that files a report. All six fields are Strings sent under
 * the report names as written, and any null argument is left out of the form.
 */
package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportApi {

    @FormUrlEncoded
    @POST("shijie/addReport")
    rx.Observable<ResponseWrapper<String>> addReport(@Field("reportfrom") String reportfrom,
                                              @Field("reportto") String reportto,
                                              @Field("reportmokuai") String reportmokuai,
                                              @Field("reporttxt") String reporttxt,
                                              @Field("reporttype") String reporttype,
                                              @Field("reportid") String reportid);
}
