package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.Demand;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

import java.util.List;

/**
 * All four lists take did and page. On the service lists page is a primitive int, while on the
 * other two it is a nullable Integer.
 */
public interface DemandApi {

    @e_2
    @o(a = "doraemon/doraemonSeekOffer_service_list")
    rx.d_2<ResponseWrapper<List<Demand>>> listServiceDemands(@c_2(a = "did") Integer did, @c_2(a = "page") int page);

    @e_2
    @o(a = "doraemon/doraemonSeekOffer_list")
    rx.d_2<ResponseWrapper<List<Demand>>> listDemands(@c_2(a = "did") Integer did, @c_2(a = "page") Integer page);

    @e_2
    @o(a = "doraemon/doraemonSeekOffer_service_list_me")
    rx.d_2<ResponseWrapper<List<Demand>>> listMyServiceDemands(@c_2(a = "did") Integer did, @c_2(a = "page") int page);

    @e_2
    @o(a = "doraemon/doraemonSeekOffer_list_me")
    rx.d_2<ResponseWrapper<List<Demand>>> listMyDemands(@c_2(a = "did") Integer did, @c_2(a = "page") Integer page);

}
