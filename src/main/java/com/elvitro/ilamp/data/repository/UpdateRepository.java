/*
 * Fetches the latest version info for a package from FirApi, whose service is built against
 * FirApi.BASE_URL. The response model is returned as it is, without unwrapping, after the shared
 * schedulers are applied.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.FirApi;
import com.elvitro.ilamp.data.remote.model.FirUpdateInfo;

/**
 *更新
 */

public final class UpdateRepository extends ResponseTransformers {

    private final static FirApi api = ApiClient.getInstance().createService(FirApi.class, FirApi.BASE_URL);

    /**
     * 最新版本信息
     *
     * @param packageName 包名
     * @param apiToken    Api标识
     * @return FirUpdateInfo
     */
    public static rx.Observable<FirUpdateInfo> checkUpdate(String packageName, String apiToken) {
        return api.getLatestVersion(packageName, apiToken)
                .compose(applySchedulers());
    }

}
