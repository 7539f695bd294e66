/*
 * Downloads from a URL chosen per call; @Streaming leaves the body unbuffered, so the caller must
 * read and close it.
 */
package com.elvitro.ilamp.data.remote.api;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface FileApi {

    @GET
    @Streaming
    rx.Observable<ResponseBody> downloadFile(@Url String url);

}
