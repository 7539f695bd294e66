package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.CashboxInfo;

import d.c.o;

public interface CashboxApi {

    /**
     * Takes no parameters, and the payload comes back as a CashboxInfo.
     */
    @o(a = "gold/index")
    rx.d_2<ResponseWrapper<CashboxInfo>> fetchCashboxInfo();

}
