package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import d.c.o;

public interface QiniuApi {

    /**
     * Takes no parameters, and the token comes back as the String data of the envelope.
     */
    @o(a = "getQiNiu")
    rx.d_2<ResponseWrapper<String>> getQiniuToken();

}
