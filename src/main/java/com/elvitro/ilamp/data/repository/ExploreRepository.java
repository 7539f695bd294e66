/*
 * Fetches the explore-map list and reports the user's position, each through the same two
 * transformers followed by observeOn(mainThread). Because delivery is moved to the Android main
 * thread, subscribers may touch views directly in onNext and onError.
 */
package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.ExploreApi;
import com.elvitro.ilamp.data.remote.model.ExploreResultBean;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 探索地图。结果在主线程送达，调用方直接订阅并更新界面。
 */
public final class ExploreRepository extends ResponseTransformers {

    private static final ExploreApi api = ApiClient.getInstance().createService(ExploreApi.class);

    private ExploreRepository() { }

    public static Observable<List<ExploreResultBean>> getExploreList() {
        return api.getExploreList()
                .compose(responseDataTransformer())
                .compose(networkTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> reportLocation(double latitude, double longitude) {
        return api.saveLocation(latitude, longitude)
                .compose(responseDataTransformer())
                .compose(networkTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
