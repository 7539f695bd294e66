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
     * @param content 内容
     * @param images  图片
     */
    public static Observable<String> submitForm(final String token, final String userId, final String content, String logo, String address, String images) {

        // Returns only the unwrapped data string, with network handling applied after unwrapping.
        return api.addReport(token, userId, content, logo, address, images)
                .compose(responseDataTransformer())
                .compose(networkTransformer());
    }
}
