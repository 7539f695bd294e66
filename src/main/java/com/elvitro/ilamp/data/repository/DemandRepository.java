package com.elvitro.ilamp.data.repository;

import com.elvitro.ilamp.data.remote.ApiClient;
import com.elvitro.ilamp.data.remote.api.DemandApi;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.im4j.kakacache.rxjava.netcache.strategy.CacheStrategy;

import java.util.List;

/**
 * 供需数据
 */

public final class DemandRepository extends ResponseTransformers {
    private final static DemandApi api = ApiClient.getInstance().createService(DemandApi.class);
    private DemandRepository() {
        //do nothing
    }

    public static rx.d_2<List<Demand>> listDemandPage(int page) {
        final Integer page2 = page <= 0 ? null: page;
        return api.listServiceDemands(page2, 10)
                .a(unwrapResponse())
                .a(applySchedulers());
    }

    public static rx.d_2<List<Demand>> listDemandPageByTime(int page) {
        final Integer page2 = page <= 0 ? null: page;
        return api.listMyServiceDemands(page2, 10)
                .a(unwrapResponse())
                .a(applySchedulers());
    }

    public static rx.d_2<List<Demand>> listMyDemand2() {

        String strategyKey = DemandRepository.class.getName() + ".listMyDemand()";
        return api.listServiceDemands(null, null)
                .a(unwrapResponse())
                .a(cacheTransformerWithExpiry(strategyKey, CacheStrategy.CacheAndRemote, 86400000))
                .a(applySchedulers());

    }


    public static rx.d_2<List<Demand>> listDemands() {
        return api.listMyServiceDemands(null, null)
                .a(unwrapResponse())
                .a(applySchedulers());
    }
}
