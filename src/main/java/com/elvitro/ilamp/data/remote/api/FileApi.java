package com.elvitro.ilamp.data.remote.api;

import d.c.f;
import d.c.v;
import d.c.w;

import okhttp3.ResponseBody;

public interface FileApi {

    /**
     * The full url is passed on each call, and the body comes back as a raw ResponseBody.
     */
    @f
    @v
    rx.d_2<ResponseBody> downloadFile(@w String url);

}
