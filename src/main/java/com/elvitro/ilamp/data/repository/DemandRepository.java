/*
 * Read-only demand listings from DemandApi. Each one is unwrapped from the response wrapper and
 * moved onto the shared schedulers, and only the own-demand list goes through the expiring cache.
 */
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

    public static rx.Observable<List<Demand>> listOpenServiceDemands(int did) {
        // A non-positive id means the first page, so null is passed as the cursor; any positive id
        // is passed as it is, e.g. 0 gives null and 35 gives 35. The page size is fixed at 10.
        final Integer cursor = did <= 0 ? null: did;
        return api.listServiceDemands(cursor, 10)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    public static rx.Observable<List<Demand>> listServingDemands(int did) {
        final Integer cursor = did <= 0 ? null: did;
        return api.listMyServiceDemands(cursor, 10)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }

    public static rx.Observable<List<Demand>> listMyDemand() {

        // The cache key is the class name plus the method signature, so every call shares one
        // entry; 86400000 ms keeps it for 24 hours.
        String strategyKey = DemandRepository.class.getName() + ".listMyDemand()";
        return api.listDemands(null, null)
                .compose(unwrapResponse())
                .compose(cacheTransformerWithExpiry(strategyKey, CacheStrategy.CacheAndRemote, 86400000))
                .compose(applySchedulers());

    }


    public static rx.Observable<List<Demand>> listOfferedDemands() {
        return api.listMyDemands(null, null)
                .compose(unwrapResponse())
                .compose(applySchedulers());
    }
}
