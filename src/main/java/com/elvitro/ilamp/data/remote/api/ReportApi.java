package com.elvitro.ilamp.data.remote.api;

import com.elvitro.ilamp.data.remote.ResponseWrapper;

import d.c.c_2;
import d.c.e_2;
import d.c.o;

public interface ReportApi {

    /**
     * All six fields are free-form strings, including reporttype and reportid, so the caller
     * formats any numeric id.
     */
    @e_2
    @o(a = "shijie/addReport")
    rx.d_2<ResponseWrapper<String>> addReport(@c_2(a = "reportfrom") String reportfrom,
                                              @c_2(a = "reportto") String reportto,
                                              @c_2(a = "reportmokuai") String reportmokuai,
                                              @c_2(a = "reporttxt") String reporttxt,
                                              @c_2(a = "reporttype") String reporttype,
                                              @c_2(a = "reportid") String reportid);
}
