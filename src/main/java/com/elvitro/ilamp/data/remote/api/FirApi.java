package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.model.FirUpdateInfo;

import d.c.f;
import d.c.s;
import d.c.t;

public interface FirApi {

    /**
     * Unlike the relative paths elsewhere, this path is an absolute address, and the reply is not
     * wrapped in ResponseWrapper.
     */
    @f(a = "http://api.fir.im/apps/latest/{id}")
    rx.d_2<FirUpdateInfo> getLatestVersion(@s(a = "id") String appId, @t(a = "api_token") String apiToken);

}
