package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.enums.PayMode;
import com.elvitro.ilamp.data.remote.model.enums.PaySource;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

public interface PayApi {

    /**
     * pay_type and type carry enum values, so what reaches the server depends on how PayMode and
     * PaySource are turned into strings.
     */
    @e_2
    @o(a = "pay/pay_save")
    rx.d_2<ResponseWrapper<String>> savePayment(@c_2(a = "app_id_pay") String appId,
                                                @c_2(a = "pay_type") PayMode payMode,
                                                @c_2(a = "type") PaySource type);

}
