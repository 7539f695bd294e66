package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.model.FirUpdateInfo;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FirApi {

    // Update-check host; the system property ilamp.update.url replaces it (e.g. in tests).
    String BASE_URL = System.getProperty("ilamp.update.url", "http://api.fir.im/");

    /**
     * Unlike the relative paths elsewhere, this path is an absolute address, and the reply is not
     * wrapped in ResponseWrapper.
     */
    @GET("apps/latest/{id}")
    rx.Observable<FirUpdateInfo> getLatestVersion(@Path("id") String appId, @Query("api_token") String apiToken);

}
