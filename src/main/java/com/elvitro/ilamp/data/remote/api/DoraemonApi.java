package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.data.remote.model.enums.CertifiedStatus;
import com.elvitro.ilamp.data.remote.model.enums.ContentType;
import com.elvitro.ilamp.data.remote.model.enums.DemandType;
import com.elvitro.ilamp.data.remote.model.enums.Range;

import d.c.c_2;
import d.c.e_2;
import d.c.l;
import d.c.o;
import d.c.q;

import java.util.List;

import okhttp3.RequestBody;

public interface DoraemonApi {

    @o(a = "doraemon/type_list")
    rx.d_2<ResponseWrapper<List<UniversalTypeGroup>>> getTypeList();

    /**
     * type is a DemandType enum here, whereas saveDemand takes type as a plain int.
     */
    @e_2
    @o(a = "doraemon/doraemonSeek_list")
    rx.d_2<ResponseWrapper<List<Demand>>> getDemands(@c_2(a = "type") DemandType type, @c_2(a = "did") Integer did, @c_2(a = "page") int page);

    /**
     * offer is a plain double, so any rounding of the amount is left to the caller.
     */
    @e_2
    @o(a = "doraemon/doraemonSeekOffer_save")
    rx.d_2<ResponseWrapper<String>> saveOffer(@c_2(a = "app_id_seek") String appIdSeek, @c_2(a = "offer") double offer);

    /**
     * y is declared before x. Both are doubles, so swapping them at a call site still compiles.
     * range and contentType are enums.
     */
    @e_2
    @o(a = "doraemon/doraemonSeek_save")
    rx.d_2<ResponseWrapper<String>> saveDemand(@c_2(a = "app_id") String appId,
                                               @c_2(a = "type") int type,
                                               @c_2(a = "service") int service,
                                               @c_2(a = "range") Range range,
                                               @c_2(a = "content") String content,
                                               @c_2(a = "deposit") double deposit,
                                               @c_2(a = "province") String province,
                                               @c_2(a = "city") String city,
                                               @c_2(a = "y") double y,
                                               @c_2(a = "x") double x,
                                               @c_2(a = "forward") boolean forward,
                                               @c_2(a = "privacy") boolean privacy,
                                               @c_2(a = "contentType") ContentType contentType);

    /**
     * typeNameOne, typeNameTwo and typeNameTree are nullable Integers, but type is a primitive int
     * and cannot be null.
     */
    @e_2
    @o(a = "doraemon/doraemon_save")
    rx.d_2<ResponseWrapper<String>> saveDoraemon(@c_2(a = "app_id") String appId,
                                               @c_2(a = "type") int type,
                                               @c_2(a = "typeNameOne") Integer typeNameOne,
                                               @c_2(a = "typeNameTwo") Integer typeNameTwo,
                                               @c_2(a = "typeNameTree") Integer typeNameTree,
                                               @c_2(a = "push") boolean push,
                                               @c_2(a = "openData") boolean openData);

    /**
     * Every part, text included, is a RequestBody, so the caller wraps each value and sets its
     * media type.
     */
    @l
    @o(a = "doraemon/doraemon_update")
    rx.d_2<ResponseWrapper<CertifiedStatus>> updateCertification(@q(a = "realName") RequestBody realName,
                                                                 @q(a = "realID") RequestBody realID,
                                                                 @q(a = "linkedPhone") RequestBody linkedPhone,
                                                                 @q(a = "province") RequestBody province,
                                                                 @q(a = "city") RequestBody city,
                                                                 @q(a = "address") RequestBody address,
                                                                 @q(a = "file") RequestBody file);
    /**
     * Takes no parameters and returns the same CertifiedStatus type as updateCertification.
     */
    @o(a = "doraemon/doraemon_me")
    rx.d_2<ResponseWrapper<CertifiedStatus>> getCertifiedStatus();
}
