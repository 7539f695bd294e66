/*
 * Sends a report: submitReport passes its six strings unchanged and in the same order to
 * ReportApi.addReport, whose service is created once when the class loads, and wraps the result
 * with responseDataTransformer and then networkTransformer.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.ReportApi;

import rx.Observable;

/**
 * 举报
 *
 */
public final class ReportRepository extends ResponseTransformers {
    private static final ReportApi api = ApiClient.getInstance().createService(ReportApi.class);



    /**
     * 提交举报
     *
     * @param reportModule 模块
     * @param reasonId  举报原因
     */
    public static Observable<String> submitReport(final String reportFrom, final String reportTo, final String reportModule, String reportText, String reportType, String reasonId) {

        return api.addReport(reportFrom, reportTo, reportModule, reportText, reportType, reasonId)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }
}
